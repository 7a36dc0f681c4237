package unnamed;
import javax.microedition.lcdui.Image;
import mian.KeyHandler;

/**
 * Key handler for the menu screens. Image fields are loaded lazily in init(). The public static
 * ones are shared by all instances and stay loaded once set.
 */
public final class Assets implements KeyHandler {
    // ========== 场景状态 ==========
    private static byte mode = 0;           // 当前界面模式
    /**
     * Static, so its value carries over between instances and calls.
     */
    private static byte selectedTab = 0;    // 选中Tab
    private static byte subState = 0;       // 子状态
    private static byte mode2 = 0;          // 模式2
    private static byte curStage = 0;       // 手记阶段
    /**
     * Instance field, unlike the static mode fields above. In mode 1, setState sets it from the
     * second argument.
     */
    private byte menuState = 0;             // 手记按钮区域选中

    // ========== 列表/滚动 ==========
    private int selectedIndex = 0;          // 大列表选中索引
    /**
     * Used with selectedIndex in the selectedIndex * 5 + listOffset detail index.
     */
    private int listOffset = 0;             // 大列表滚动偏移
    private int subIndex = 0;               // 子列表选中索引
    private int cursorY = 0;                // 光标Y位置
    private int columnIndex = 0;            // 横排索引
    private int columnIndex2 = 0;           // 第二横排索引

    // ========== 图片资源 ==========
    private Image[] buttonImages;           // menuTopK_0/1
    private Image[] arrowImages;            // jt_0~3
    private Image[] buttonImages2;          // topk_0~6
    private Image[] panelImages;            // top_0~6

    public static Image[] attrImages;              // sx_0~6
    private Image[] buyKImages;             // buyk_0~1
    private Image[] activeTabIcons;         // buy_0~1
    private Image backgroundImage;          // hpk
    private Image barIconAlt;               // mpk
    private Image[] equipTextImages;        // xfwz_0~2
    private AnimatedSprite cursor;
    /** zqk.png */
    public static Image logoImage;
    /** zq.sprite/zq.png */
    public static AnimatedSprite mainCanvas;

    // ========== 菜单资源 ==========
    public static Image[] columnIcons;           // rwsx_0~4
    private Image[] itemImages;             // nameWQ_
    private Image[] skillImages;            // spk_
    public static Image[] effectImages;            // ypk_
    private Image[] sysTopImages;           // mSysTop_0~2
    private Image portraitImage;            // setting
    private Image[] frames;                 // mhp_0~8
    private Image[] footerIcons;            // mback_0~1
    public static Image[] buttonIcons;          // sys_0~10
    private Image[] filterIcons;            // zbwz_0~4
    private Image listIcon;                 // missionWZ
    private Image chiyoushuImage;           // chiyoushu
    private Image lockIcon;                 // ms_over

    // ========== 通用状态 ==========
    private int tabIndex = 0;               // 当前Tab索引
    private int cursorRow2 = 0;             // 第二行光标索引
    private int scrollOffset = 0;           // 物品滚动偏移
    private int quantity = 1;               // 数量
    /**
     * init() and setState clear both pending flags, except in mode 4.
     */
    private boolean confirmPending;         // 确认按键待处理
    private boolean cancelPending;          // 取消按键待处理
    private int animCounter = 0;            // 帧计数

    // ========== 图片资源 ==========
    public static Image[] itemIcons;            // sk_id_0~14
    public static Image coinImage;              // sk_no
    private Image[][] iconGrid;            // sk_p0lv_0~8 / sk_p1lv_0~8 / sk_p2lv_0~8
    private Image[] tileImages;            // jsgh_0~2
    private Image[] tileImages2;           // sLv_use_0~7
    private Image[] arrowImages2;          // sLv_open_0~9
    private Image closeImage;              // sLv_close
    private AnimatedSprite dialog;          // sLv_K
    public static Image[] elementIcons;          // arm_0~2
    public static Image[] actImages;            // sk_act_0~3

    // ========== 文本 ==========
    private String[] missionTexts = {"\u542c\u8bf4\u4e34\u5b89\u57ce\u5185\u8fd1\u6bb5\u65f6\u95f4\u6709\u4e00\u4e9b\u4e70\u5356\u53e4\u8463\u7684\u5546\u4eba\uff0c\u7ecf\u5e38\u4f1a\u4f3a\u673a\u6253\u63a2\u671d\u5ef7\u6d88\u606f\uff1f\u5341\u5206\u8be1\u5f02\u3002\u6700\u597d\u524d\u53bb\u63a2\u4e2a\u7a76\u7adf\u3002",
            "\u8fd9\u6b21\u548e\u5b57\u90e8\u4e0e\u73af\u5e86\u5e05\u8d75\u54f2\u4e00\u540c\u51fa\u53d1\u3002\u6e5b\u8fb0\u5b89\u4ee4\u5929\u67a2\u89c1\u89c1\u8d75\u5c06\u519b\u3002\u8d75\u54f2\u519b\u76ee\u524d\u6b63\u5728\u4e34\u5b89\u57ce\u4ee5\u5317\u6574\u88c5\u5f85\u53d1\uff0c\u7a7f\u8fc7\u6ca7\u5c71\u6eb6\u6d1e-\u767e\u51a0\u5373\u53ef\u5230\u8fbe\u3002",
            "\u4ece\u8d75\u54f2\u5904\u5df2\u5f97\u77e5\uff0c\u4f20\u8bf4\u4e2d\u7684\u201c\u5175\u4e66\u4e09\u5341\u516d\u7bc7\u201d\u5c31\u85cf\u4e8e\u8bf8\u845b\u6b66\u4faf\u4e4b\u5893\u4e2d\u3002\u6e5b\u8fb0\u5b89\u7acb\u4e0b\u519b\u4ee4\u72b6\uff0c\u7ea6\u671f\u5341\u65e5\u4e4b\u5185\u5b9a\u53d6\u56de\u6b64\u4e66\u4e0e\u8d75\u54f2\u3002\u5e76\u4ee4\u5929\u67a2\u4e0e\u7075\u82b8\u524d\u53bb\u4e94\u4e08\u539f-\u8bf8\u845b\u6b66\u4faf\u4e4b\u5893\u4e00\u63a2\u7a76\u7adf\u3002",
            "\u60f3\u8981\u6253\u5f00\u8bf8\u845b\u6b66\u4faf\u4e4b\u5893\uff0c\u5fc5\u5b9a\u8981\u627e\u5230\u6253\u5f00\u5893\u95e8\u7684\u7384\u673a\u3002\u5728\u9644\u8fd1\u641c\u7d22\uff0c\u6216\u8bb8\u53ef\u4ee5\u627e\u5230\u7384\u673a\u3002\u5929\u4e4b\u56db\u7075\uff0c\u4ee5\u6b63\u56db\u65b9\u3002\u9752\u9f99\u2014\u4e5d\u5929\u795e\u96f7\u4e4b\u529b\uff0c\u9547\u5b88\u4e1c\u5bab\u661f\u5bbf\u3002\u767d\u864e\u2014\u9f99\u5377\u66b4\u98ce\u4e4b\u529b\uff0c\u9547\u5b88\u897f\u5bab\u661f\u5bbf\u3002\u6731\u96c0\u2014\u711a\u706b\u70c8\u7130\u4e4b\u529b\uff0c\u9547\u5b88\u5357\u5bab\u661f\u5bbf\u3002\u7384\u6b66\u2014\u5bd2\u51b0\u98ce\u96ea\u4e4b\u529b\uff0c\u9547\u5b88\u5317\u5bab\u661f\u5bbf\u3002",
            "\u7ec8\u4e8e\u627e\u5230\u4e86\u7384\u673a\uff0c\u5e76\u4e14\u5c06\u8bf8\u845b\u6b66\u4faf\u4e4b\u5893\u6253\u5f00\u3002\u4f46\u91cc\u9762\u7a76\u7adf\u662f\u5982\u4f55\u6478\u6837\uff1f\u4f20\u8bf4\u4e2d\u7684\u201c\u5175\u4e66\u4e09\u5341\u516d\u7bc7\u201d\u771f\u7684\u5728\u91cc\u9762\u5417\uff1f",
            "\u4e0d\u8fdc\u5904\u4f20\u6765\u58f0\u5636\u529b\u7aed\u4e14\u53c8\u719f\u6089\u7684\u58f0\u97f3\uff01\u96be\u9053\u7075\u82b8\u9047\u5230\u4e86\u4ec0\u4e48\u9ebb\u70e6\uff1f\u96be\u9053\u6b66\u66f2\u4e0e\u7834\u519b\u7684\u8ffd\u5175\u73b0\u5df2\u6740\u5230\uff1f",
            "\u5929\u67a2\u72ec\u81ea\u987d\u5f3a\u6218\u80dc\u4e86\u7834\u519b\u3002\u540c\u65f6\u4e5f\u83b7\u5f97\u4e86\u5175\u4e66\u3002\u4ece\u4e0d\u8fdc\u5904\u5929\u56de\u9547\u9003\u51fa\u7684\u6751\u6c11\u53e3\u4e2d\u5f97\u77e5\u91d1\u5175\u6b63\u5728\u5c60\u9547\u4e2d\u3002\u800c\u6b66\u66f2\u661f\u541b\u4e5f\u5728\u5176\u4e2d\u3002\u90a3\u4e48\uff0c\u548e\u9f99\u9886\u5f88\u53ef\u80fd\u4e5f\u5728\u5929\u56de\u9547\u3002\u5929\u67a2\u4e0d\u987e\u81ea\u8eab\u4f24\u52bf\u4e5f\u8981\u5c3d\u5feb\u8d76\u5230\u5929\u56de\u9547\u53bb\u3002\u800c\u4e0e\u7075\u82b8\u4e4b\u95f4\u7684\u4e8b\u60c5\u4e5f\u6682\u65f6\u653e\u4e0b\u4e86\u3002",
            "\u5929\u67a2\u6765\u5230\u5929\u56de\u9547\uff0c\u5c06\u5175\u4e66\u4ea4\u7ed9\u4e86\u6e5b\u8fb0\u5b89\u3002\u6b64\u65f6\u6b66\u66f2\u4e0e\u7834\u519b\u90fd\u5df2\u547d\u4e27\u4e5d\u6cc9\uff0c\u6682\u65f6\u4e0d\u4f1a\u6709\u91d1\u5175\u8ffd\u8d76\u3002\u6e5b\u8fb0\u5b89\u51c6\u5907\u4e86\u4e00\u4e0b\u540e\u4fbf\u5148\u884c\u4e00\u6b65\u3002\u800c\u5929\u67a2\u4e0e\u7075\u82b8\u4e4b\u95f4\u7684\u7ed3\u4e5f\u5728\u65f6\u95f4\u7684\u63a8\u79fb\u4e2d\u5b8c\u5168\u6253\u5f00\u3002\u4e24\u4eba\u7ec8\u4e8e\u548c\u597d\uff0c\u4f46\u4ed6\u4eec\u4e4b\u95f4\u7684\u5173\u7cfb\u8fd8\u4ec5\u4ec5\u662f\u5728\u4fdd\u5bc6\u5f53\u4e2d\u3002\u4f46\u76ee\u524d\u7d27\u8981\u4e4b\u4e8b\u662f\u8981\u901f\u53bb\u5b8b\u519b\u5927\u8425\u4e0e\u6e5b\u8fb0\u5b89\u4f1a\u5408\u3002",
            "\u5f20\u6d5a\u4e0b\u4ee4\u9f99\u6e5b\u53f0\u6f5c\u5165\u91d1\u56fd\u519b\u8425\u523a\u6740\u5b8c\u989c\u5140\u672f\u3002\u6e5b\u8fb0\u5b89\u5e26\u5c0f\u80a1\u58eb\u5175\u6f5c\u5165\u91d1\u56fd\u7cae\u4ed3\u88ad\u51fb\u4ee5\u5438\u5f15\u5b88\u536b\u3002\u800c\u5929\u67a2\u7b49\u4eba\u53ef\u5728\u5b88\u5907\u8584\u5f31\u4e4b\u65f6\u627e\u51fa\u5b8c\u989c\u5140\u672f\u5e76\u6740\u4e4b\u3002",
            "\u7687\u57ce\u7684\u53cd\u53db\u5df2\u5e73\u606f\u3002\u63a5\u4e0b\u6765\u7684\u76ee\u6807\u5c06\u662f\u7ec8\u6781\u76ee\u6807\uff01\u65a9\u6740\u53cd\u53db\u9996\u9886\u592a\u5e08\uff01\u8fd9\u662f\u4f60\u552f\u4e00\u5fc5\u987b\u8981\u505a\u7684\u6700\u540e\u4e00\u4ef6\u4e8b\uff01"};
    /**
     * Each entry is a two-label pair, with the affirmative label first and the negative second.
     */
    private String[][] choiceLabels = {{"\u7ed9", "\u4e0d\u7ed9"}, {"\u662f", "\u4e0d\u662f"}, {"\u7528", "\u4e0d\u7528"},
            {"\u597d", "\u4e0d\u597d"}, {"Yes", "No"},
            {"\u6211\u60f3\u4f11\u606f\u4e00\u4e0b", "\u8fd8\u662f\u4e0d\u4f11\u606f\u4e86"},
            {"\u5f00\u542f", "\u4e0d\u5f00\u542f"}, {"\u8fdb\u5165", "\u4e0d\u8fdb\u5165"}, {"\u662f", "\u5426"}};
    private boolean storyVisible = false;
    private boolean choiceVisible = false;

    // ========== 状态 ==========
    private int repeatCount = 0;            // 计数器
    /**
     * Reset to GlobalState.primaryUnit on init() and on every setState.
     */
    private GameUnit currentPanel;            // 当前单位
    private boolean detailPopupOpen = false; // 详情弹窗开关
    private boolean confirmPopupOpen = false;      // 二级确认弹窗开关
    /**
     * Starts at -1, which is outside any valid array index.
     */
    private int selectedSkill = -1;              // 选中的技能
    private int[][][] layoutData;

    // ================================================================
    // 初始化与退出资源
    // ================================================================

    /** 初始化 (init) */
    public final void init() {
        // Must run before the itemImages block. The skill, weapon and effect image arrays take
        // their sizes from the table lengths loaded here.
        UnitTable.load();
        currentPanel = GlobalState.primaryUnit;
        confirmPending = false;
        cancelPending = false;

        if (tileImages == null) {
            tileImages = new Image[3];
            for (int i = 0; i < tileImages.length; i++) {
                tileImages[i] = ResourceLoader.loadImage("/cg/jsgh_" + i + ".png");
            }
        }
        // This one check guards itemIcons, coinImage and iconGrid together. itemIcons is static
        // but iconGrid is not, so a new instance reloads the shared itemIcons.
        if (iconGrid == null) {
            itemIcons = new Image[15];
            for (int i = 0; i < itemIcons.length; i++) {
                itemIcons[i] = ResourceLoader.loadImage("/gameMenu/sk_id_" + i + ".png");
            }
            coinImage = ResourceLoader.loadImage("/gameMenu/sk_no.png");
            // 3 x 9 = 27 images, named sk_p0lv_0 through sk_p2lv_8.
            iconGrid = new Image[3][9];
            for (int i = 0; i < 3; i++) {
                for (int i1 = 0; i1 < 9; i1++) {
                    iconGrid[i][i1] = ResourceLoader.loadImage("/gameMenu/sk_p" + i + "lv_" + i1 + ".png");
                }
            }
        }
        // This check also covers arrowImages2, closeImage and the dialog sprite. They are only
        // ever loaded as a group.
        if (tileImages2 == null) {
            tileImages2 = new Image[8];
            for (int i = 0; i < tileImages2.length; i++) {
                tileImages2[i] = ResourceLoader.loadImage("/skill/sLv_use_" + i + ".png");
            }
            arrowImages2 = new Image[10];
            for (int i = 0; i < arrowImages2.length; i++) {
                arrowImages2[i] = ResourceLoader.loadImage("/skill/sLv_open_" + i + ".png");
            }
            closeImage = ResourceLoader.loadImage("/skill/sLv_close.png");
            dialog = new AnimatedSprite("/skill/sLv_K.sprite", "/skill/sLv_K.png");
        }
        if (actImages == null) {
            actImages = new Image[4];
            for (int i = 0; i < 4; i++) {
                actImages[i] = ResourceLoader.loadImage("/gameMenu/sk_act_" + i + ".png");
            }
        }

        // mainCanvas is loaded under the logoImage check, so the two are set together.
        if (logoImage == null) {
            logoImage = ResourceLoader.loadImage("/gameMenu/zqk.png");
            mainCanvas = new AnimatedSprite("/gameMenu/zq.sprite", "/gameMenu/zq.png");
        }


        // arrowImages is loaded only when buttonImages is null.
        if (buttonImages == null) {
            buttonImages = new Image[2];
            buttonImages[0] = ResourceLoader.loadImage("/gameMenu/menuTopK_0.png");
            buttonImages[1] = ResourceLoader.loadImage("/gameMenu/menuTopK_1.png");
            arrowImages = new Image[4];
            for (int i = 0; i < arrowImages.length; i++) {
                arrowImages[i] = ResourceLoader.loadImage("/gameMenu/jt_" + i + ".png");
            }
        }
        if (buttonImages2 == null) {
            buttonImages2 = new Image[7];
            panelImages = new Image[7];
            for (int i = 0; i < 7; i++) {
                buttonImages2[i] = ResourceLoader.loadImage("/gameMenu/topk_" + i + ".png");
                panelImages[i] = ResourceLoader.loadImage("/gameMenu/top_" + i + ".png");
            }
        }
        // buyKImages is loaded under the activeTabIcons check.
        if (activeTabIcons == null) {
            buyKImages = new Image[2];
            activeTabIcons = new Image[2];
            for (int i = 0; i < 2; i++) {
                buyKImages[i] = ResourceLoader.loadImage("/gameMenu/buyk_" + i + ".png");
                activeTabIcons[i] = ResourceLoader.loadImage("/gameMenu/buy_" + i + ".png");
            }
        }

        if (chiyoushuImage == null) {
            chiyoushuImage = ResourceLoader.loadImage("/gameMenu/chiyoushu.png");
        }
        if (attrImages == null) {
            attrImages = new Image[7]; // sx_0~6
            for (int i = 0; i < 7; i++) {
                attrImages[i] = ResourceLoader.loadImage("/gameMenu/sx_" + i + ".png");
            }
        }

        if (columnIcons == null) {
            columnIcons = new Image[5]; // rwsx_0~4
            for (int i = 0; i < 5; i++) {
                columnIcons[i] = ResourceLoader.loadImage("/gameMenu/rwsx_" + i + ".png");
            }
        }
        if (itemImages == null) {
            // One image per table row, so nameWQ_0 up to nameWQ_(n-1). The same goes for spk_ and
            // ypk_ below. Every row needs a matching file.
            itemImages = new Image[UnitTable.weapons.length];
            for (int i = 0; i < itemImages.length; i++) {
                itemImages[i] = ResourceLoader.loadImage("/gameMenu/nameWQ_" + i + ".png");
            }
            skillImages = new Image[UnitTable.skills.length];
            for (int i = 0; i < skillImages.length; i++) {
                skillImages[i] = ResourceLoader.loadImage("/gameMenu/spk_" + i + ".png");
            }
            effectImages = new Image[UnitTable.effects.length];
            for (int i = 0; i < effectImages.length; i++) {
                effectImages[i] = ResourceLoader.loadImage("/gameMenu/ypk_" + i + ".png");
            }
        }
        if (elementIcons == null) {
            elementIcons = new Image[3]; // arm_0~2
            for (int i = 0; i < elementIcons.length; i++) {
                elementIcons[i] = ResourceLoader.loadImage("/ware/arm_" + i + ".png");
            }
        }
        // barIconAlt shares this check with backgroundImage.
        if (backgroundImage == null) {
            backgroundImage = ResourceLoader.loadImage("/gameMenu/hpk.png");
            barIconAlt = ResourceLoader.loadImage("/gameMenu/mpk.png");
        }
        if (equipTextImages == null) {
            equipTextImages = new Image[3]; // xfwz 0-2
            for (int i = 0; i < 3; i++) {
                equipTextImages[i] = ResourceLoader.loadImage("/gameMenu/xfwz_" + i + ".png");
            }
        }

        if (buttonIcons == null) {
            buttonIcons = new Image[11]; // sys_0~10
            for (int i = 0; i < buttonIcons.length; i++) {
                buttonIcons[i] = ResourceLoader.loadImage("/gameMenu/sys_" + i + ".png");
            }
        }
        if (filterIcons == null) {
            filterIcons = new Image[5]; // zbwz_0~4
            for (int i = 0; i < filterIcons.length; i++) {
                filterIcons[i] = ResourceLoader.loadImage("/gameMenu/zbwz_" + i + ".png");
            }
        }
        if (listIcon == null) {
            listIcon = ResourceLoader.loadImage("/gameMenu/missionWZ.png");
        }
        if (lockIcon == null) {
            lockIcon = ResourceLoader.loadImage("/gameMenu/ms_over.png");
        }

        // portraitImage, frames and footerIcons are loaded only under this sysTopImages check.
        if (sysTopImages == null) {
            sysTopImages = new Image[3];
            for (int i = 0; i < 3; i++) {
                sysTopImages[i] = ResourceLoader.loadImage("/gameMenu/mSysTop_" + i + ".png");
            }
            portraitImage = ResourceLoader.loadImage("/gameMenu/setting.png");
            frames = new Image[9]; // mhp_0~8
            for (int i = 0; i < frames.length; i++) {
                frames[i] = ResourceLoader.loadImage("/gameMenu/mhp_" + i + ".png");
            }
            footerIcons = new Image[2]; // mback_0~1
            for (int i = 0; i < footerIcons.length; i++) {
                footerIcons[i] = ResourceLoader.loadImage("/gameMenu/mback_" + i + ".png");
            }
        }

        // 重置偏移并切换到状态3
        listOffset = 0;
        // listOffset is cleared before the slide state changes. init() enters state 3 and quit()
        // uses state 2.
        setSlideState(3);
    }

    /** 退出 (quit) */
    private void quit() {
        // This local is not read anywhere after it is assigned.
        Assets self = this;
        cursor = null;
        // Clears the game-wide menu state as the menu is left.
        Game.menuState = 0;
        setSlideState(2);
    }

    // ================================================================
    // 状态管理
    // ================================================================

    /** 设置状态 */
    public final void setState(byte newMode, byte sub, byte second) {
        // mode, subState, mode2 and curStage are static, so every instance shares them.
        mode = newMode;
        // These resets and resetMenuLists run for every mode, including modes with no case below.
        // Those modes keep the old subState and slide state.
        cursorRow2 = 0;
        scrollOffset = 0;
        selectedIndex = 0;
        currentPanel = GlobalState.primaryUnit;
        // Quantity starts at 1, not 0.
        quantity = 1;
        // Each setState call rebuilds the lists, so it can also mark flagged entries as owned.
        resetMenuLists();
        switch (mode) {
        case 0:
            Assets.subState = sub;
            Assets.mode2 = second;
            listOffset = 0;
            subIndex = 0;
            cursorY = 0;
            columnIndex = 0;
            columnIndex2 = 0;
            tabIndex = 0;
            confirmPending = false;
            cancelPending = false;
            setSlideState(3);
            // The formula counts five entries per selectedIndex step, e.g. selectedIndex 2 with
            // listOffset 3 gives 13. Both were just reset to 0, so this always loads index 0.
            loadDetail(selectedIndex * 5 + listOffset);
            break;
        case 1: {
            // Only mode 1 reloads the table here.
            UnitTable.load();
            Assets.subState = sub;
            Assets.mode2 = 0;
            // The same value sets both menuState and tabIndex, so the tab and the button area
            // start in step.
            menuState = second;
            tabIndex = second;
            confirmPending = false;
            cancelPending = false;
            setSlideState(3);
            break;
        }
        case 3:
            Assets.subState = sub;
            Assets.mode2 = 0;
            confirmPending = false;
            cancelPending = false;
            setSlideState(3);
            break;
        // Mode 4 resets curStage but leaves confirmPending and cancelPending as they were.
        case 4:
            Assets.subState = sub;
            Assets.mode2 = 0;
            curStage = 0;
            setSlideState(3);
            break;
        }
    }

    /** 重置菜单列表 */
    public static void resetMenuLists() {
        GameContext.getInstance().weaponList.removeAllElements();
        GameContext.getInstance().skillList.removeAllElements();
        GameContext.getInstance().effectList.removeAllElements();
        // 收集已拥有的条目; 未拥有但表中标志为0的条目直接置为拥有
        for (int i = 0; i < GameConfig2.weaponStates.length; i++) {
            // A state of -1 keeps the entry out of the list unless the table flag below says
            // otherwise. Any other value, including 0, counts as listed.
            if (GameConfig2.weaponStates[i] != -1) {
                GameContext.getInstance().weaponList.addElement(new int[]{i, i});
            } else if (UnitTable.weapons[i][23] == 0) {
                GameConfig2.weaponStates[i] = 0;
                GameContext.getInstance().weaponList.addElement(new int[]{i, i});
            }
        }
        for (int i = 0; i < GameConfig2.skillStates.length; i++) {
            if (GameConfig2.skillStates[i] != -1) {
                GameContext.getInstance().skillList.addElement(new int[]{i, i});
            } else if (UnitTable.skills[i][16] == 0) {
                GameConfig2.skillStates[i] = 0;
                GameContext.getInstance().skillList.addElement(new int[]{i, i});
            }
        }
        for (int i = 0; i < GameConfig2.effectStates.length; i++) {
            if (GameConfig2.effectStates[i] != -1) {
                GameContext.getInstance().effectList.addElement(new int[]{i, i});
            } else if (UnitTable.effects[i][6] == 0) {
                GameConfig2.effectStates[i] = 0;
                GameContext.getInstance().effectList.addElement(new int[]{i, i});
            }
        }
    }

}
