/*
 * Drives the game's in-menu screens from key input and draws them. The screens are a seven-tab
 * party menu, a buy and sell shop, a two-slot save screen and a two-choice prompt, and the static
 * mode picks which one is active. handleKey routes each key by mode, subState and tabLevel, moves
 * the cursor fields, and calls the load helpers to fill detailTitle and descriptionLines. paint
 * reads the same fields every frame and also advances the scroll counters, messageTimer and sprite
 * frames, so it should run once per frame. update moves the edge decorations according to
 * slideState, which setSlideState sets whenever a screen changes. init must run before any paint,
 * because it loads the images the paint methods use.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.KeyHandler;
import mian.MyMid;

/**
 * Key handler for the menu screens. Image fields are loaded lazily in init(). The public static
 * ones are shared by all instances and stay loaded once set.
 *
 * This class handles menu keys. mode, selectedTab, subState and tabLevel are static, so every
 * instance reads and changes the same menu state.
 *
 * Shop screen with a buy side and a sell side, driven by subState and tabLevel. Those and the other
 * static fields are shared by every instance.
 *
 * This key handler paints a tabbed status screen, its map views and two prompts. The mode fields
 * are static, so every instance shares the current screen and tab state.
 *
 * Paints the tabbed magic, item and skill list and the game menu list, with per-mode overlays
 * driven by tabLevel.
 *
 * Key handler whose draw code renders a two-tab list screen and a settings-style list panel. mode,
 * selectedTab, subState and tabLevel are static, so every instance shares them.
 */
public final class Assets implements KeyHandler {

    /**
     * The menu state fields are static, so they are shared by every instance and survive a new
     * one.
     */
    // 状态机
    /**
     * These static fields, together with curStage and tabLevel, are shared by every instance of this
     * class.
     */
    private static byte mode = 0;           // 当前界面模式
    /**
     * subState -1 means the cursor is on the tab bar; 0..6 is the open tab.
     */
    // 当前选中的标签页
    // 标签索引0-6
    private static byte selectedTab = 0;    // 选中Tab
    // 子状态（ 0=购买, 1=贩卖 ）
    /**
     * subState picks the tab within mode 0; -1 shows the list of tab names.
     */
    // 当前打开的标签，-1=在标签间切换
    private static byte subState = 0;       // 子状态
    // 主状态（ 0=选项, 1=类型选择, 2=物品列表, 3=数量选择 ）
    /**
     * tabLevel picks the sub-view within a tab and also decides which cursor animations advance.
     */
    /**
     * This is static, so the mode is shared by every instance.
     */
    // 标签内的层级
    private static byte tabLevel = 0;          // 模式2
    // 确认时记录的选项
    // 存档确认步骤
    private static byte curStage = 0;       // 手记阶段
    /**
     * Instance field, unlike the static mode fields above. In mode 1, setState sets it from the
     * second argument.
     */
    // 切回购买时恢复的标签索引
    private byte menuState = 0;             // 手记按钮区域选中
	/**
	 * The seven labels drawn in the subState -1 tab list. The position of a label in this array is
	 * both the selectedTab value that highlights it and the subState value that opens it, so the
	 * order must match the cases in handleKey and paint.
	 */
	private String[] tabNames = { "角色状态", "角色心法", "角色内功", "角色装备", "背包道具", "任    务", "系    统" };
    // 当前角色
    private int selectedIndex = 0;          // 大列表选中索引
	private Image[] button;
	private Image[] button2;
	private byte[] buttonOffsets = { 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1, 0 };
	private Image[] button3;
	private Image[] button4;
	public static Image[] button5;
	private Image[] button6;
	private Image[] button7;
	private Image chargeIcon;
	private Image yuliuIcon;
	private Image[] yinliuIcon;
    private AnimatedSprite cursor;
	private boolean isCursorMoving = false;
	public static Image lodoPic;
	public static AnimatedSprite zlSpr;
	public static Image[] lifeIcon;
	private Image[] lifeIcon2;
	private Image[] vipIcon;
	public static Image[] vipText;
	private Image[] button8;
	private Image volumeIcon;
	private Image[] questIcons;
	private Image[] settingIcons;
	private int positionX = 0;
	private int positionY = 0;
	private int screenX = 0;
	private int screenY = 0;
	private int titleHeight = 0;
	public static Image[] fipDialog;
	private Image[] teamIcons;
	private Image teamInfoBg;
	private Image[] actText;
	private boolean isAlchemyMode;
	private boolean autoAttackOn;
	private boolean changePortrait = false;
	private int t = 0;
	private int jq_xpos = 0;
	private int jq_ypos = 0;
	private int jq_width = 0;
	private Image[] touxiang;
	private Image[] touxiang2;
	private Image arrowup;
	private AnimatedSprite dialogSpr;
	private int i_jq_t = 0;
	private int jq_width1 = 0;
	private int jq_width2 = 0;
	private int jq_yxs = 0;
	private int jq_height1 = 0;
	private int jq_height2 = 0;
	public static Image[] horseIcons;
	private Image angryPortrait;
	private int num = 0;
	private int i_touxiang = 0;
	private int jiantou1 = 0;
	private int jq_width3 = 0;
	private int i = 0;
	private int talkTipX = 1;
	private Image specialSkillText;
	// screen positions as {x, y}
	private int[][] jq_xypos = { { 35, 23 }, { 65, 23 }, { 95, 23 }, { 125, 23 }, { 155, 23 }, { 185, 23 },
			{ 215, 23 }, { 53, 86 }, { 126, 47 }, { 126, 63 }, { 126, 79 }, { 126, 95 }, { 126, 111 }, { 144, 145 },
			{ 144, 161 }, { 144, 177 }, { 144, 193 }, { 144, 209 }, { 95, 43 }, { 125, 43 }, { 155, 43 },
			{ 185, 43 }, { 200, 62 }, { 200, 78 }, { 200, 94 }, { 200, 110 }, { 200, 126 }, { 200, 45 },
			{ 200, 61 }, { 200, 77 }, { 200, 93 }, { 209, 48 }, { 209, 89 }, { 209, 186 }, { 75, 206 },
			{ 160, 206 }, { 168, 90 }, { 168, 155 } };
	private boolean showTip = false;
	private int tipTimer = 0;
	private int jq_t = 0;
	private int wqwz_num = 0;
	private int null1 = 67;
	private String[] tipLines;
	private String wqmz = "无";
	public static Image[] actImage;
	public static Image[] equipIcon2;
	private Image[][] equipImage;
	public static Image money;
	public static String dj_mz;
	private int bgX;
	private int dj_mzX;
	public static String[] info;
	private int menuX = 0;
	private int freezeCounter;
	private int maxX;
	/**
	 * Title and description pairs read by loadDetail. Column 0 becomes detailTitle, and column 1
	 * is wrapped at width 166 into descriptionLines. There are fifteen rows, five per member, so
	 * selectedIndex 0 to 2 and listOffset 0 to 4 together reach rows 0 to 14.
	 */
	public static final String[][] actInfo = {
		
			{ "造成敌方单体目标角色较小伤害。" ,"不动明王功，共计九重。一重：明敌不动。二重：太岳不动。三重：八荒不动。四重：明火不动。五重：千军不动。六重：唯人不动。七重：神鬼不动。八重：冥仙不动。九重：如来不动。由湛辰安所传。其中蕴涵的力量惊人。为上乘武功心法。由湛辰安所创。"},
		
			{ "造成敌方单体目标角色中等伤害。" ,"共六记招数，每记招式各不相同，但所刺之处，全是敌人神门穴。敌中剑后，手掌便再也使不出半点力道。由湛辰安所创。"},
		
			{ "造成敌方全体目标角色较小伤害，并有一定几率造成敌方全体目标角色眩晕状态。" ,"气运丹田，聚全身真气于一点。向敌人展开嗜血的攻击。中招者行动则变为迟缓。由湛辰安所创。"},
		
			{ "造成敌方单体目标角色严重伤害。" ,"天山六阳掌共分六式，每招名称中均带一“阳”字，故名“六阳掌。”此掌法威力极大，且与“生死符”相互克制，可用此掌化解体内的“生死符。”由湛辰安所创。"},
		
			{ "造成敌方单体目标角色毁灭性伤害。" ,"三剑一气呵成。起始当头直劈；若对方斜身闪开，则圈转长剑，拦腰横削；如果对方还能避开，势必纵身从剑上跃过，则长剑反撩，疾刺对方后心。对方背后不生眼睛，势难躲避。由湛辰安所创。"},
		
			{ "回复我方全体目标角色少许体力。" ,"混元心法，共计九重。一重：引气归田。二重：日月合辉。三重：灵气冲天。四重：恨天入地。五重：巧渡阴阳。六重：抱元归一。七重：双龙戏珠。八重：移山填海。九重：独步降魔。由颜尸古所传。此技至纯，至阴，可谓是：“神奇而真实，高绝又可攀。”由颜尸古所创。"},
		
			{ "回复我方单体目标角色少许内力。" ,"一曲定心决可化解人的仇恨，可另人心情舒畅且又充满信心。乃上乘的心法武学。由颜尸古所创。"},
		
			{ "造成敌方单体目标角色中等伤害，并有一定几率造成敌方单体目标角色混乱状态。" ,"乐曲想起时会另人产生无限的幻想并沉醉于其中，听其曲主的任意摆布。由颜尸古所创。"},
		
			{ "造成敌方全体目标角色严重伤害，并有一定几率造成敌方全体目标角色中毒状态。" ,"曲中隐藏着散乱的杀机，再加上颜尸古所传毒术。其威力更为强大。可另人五毒攻心而死。由颜尸古所创。"},
		
			{ "我方全体目标角色体力与内力全回复。驱散我方全体目标角色异常状态并处于无敌状态，持续2回合。" ,"不可多得的上乘武功，幽雅的乐曲中不仅另人信心百倍，更让人斗志昂昂！由颜尸古所创。"},
		
			{ "造成敌方单体目标角色较小伤害。" ,"太乙傲世决，共计九重。一重：劲气沉田。二重：横担降魔。三重：掌托天门。四重：摘星换斗。五重：以意引气。六重：聚内外合。七重：苍龙出海。八重：天人合一。九重：人神共愤。由吕极云所创。其招式攻中带防，防中带攻。乃为上乘武学。由吕极云所创。"},
		
			{ "造成敌方全体目标角色较小伤害。" ,"鬼面飞戟术，带有强力的杀气向目标斩去。戟在空中产生的强大气流会增加更大的杀伤力，不可小视。由吕极云所创。"},
		
			{ "造成敌方全体目标角色中等伤害。" ,"集全身力量与双戟之上。极其凶狠的一招。中者不死皆伤，无法逃脱。由吕极云所创。"},
		
			{ "造成敌方单体目标角色严重伤害。" ,"行无踪，快无影。可另对手防不胜防。经常在一瞬间即可完成的武学。由吕极云所创。"},
		
			{ "造成敌方单体目标角色毁灭性伤害。" ,"可谓是神鬼赞叹的一招。华丽无比且杀伤较大。中者会产生触电的幻想，由吕极云所创。"} };

	/**
	 * Titles that setDetailByIndex shows for weapon type 0, indexed by the weapon id from the
	 * equipment picker.
	 */
	private String[] effect = { "紫电属性", "", "增加15%的爆击几率。", "增加10%的闪避几率。", "", "", "", "增加15%的闪避几率。", "", "增加15%的闪避几率。", "",
			"", "增加30%的爆击几率。", "增加20%的爆击几率，增加20%的闪避几率。", "增加20%的爆击几率。" };
	/**
	 * Titles that setDetailByIndex shows for gear type 1, indexed by the gear id from the
	 * equipment picker.
	 */
	private String[] effectText = { "", "", "", "", "", "", "", "", "", "", "", "", "闪避几率+10%。", "重击几率+10%", "中毒免疫", "眩晕免疫",
			"封技免疫", "混乱免疫" };
    // ========== 场景状态 ==========
    // ========== 列表/滚动 ==========
    private int listOffset = 0;             // 大列表滚动偏移
    /**
     * Row picked in the system tab: 0 is volume, 1 is the help list and 2 is the exit prompt. The
     * up and down keys wrap it within 0 to 2, and drawListPanel highlights the matching section.
     */
    private int subIndex = 0;               // 子列表选中索引
    /**
     * Help entry under the cursor, 0 to 8, wrapping at both ends. It chooses which
     * GameConfig.helpTexts entry opens, and it also shifts which frames image each help row draws,
     * so it must stay non-negative.
     */
    private int cursorY = 0;                // 光标Y位置
    /**
     * Choice in the exit prompt. Confirming with 0 leaves to the scene switch, and 1 returns to
     * the row list. Left and right toggle it.
     */
    private int columnIndex = 0;            // 横排索引
    /**
     * Index of the first quest shown in the four-row quest list. The quest text loaded is the one
     * at questScroll + listRow.
     */
    private int questScroll = 0;           // 第二横排索引

    // ========== 图片资源 ==========
    private Image[] buttonImages;           // menuTopK_0/1
    /**
     * Four arrow images. 0 and 1 are the left and right arrows drawn beside faces, tabs and the
     * volume bar, and 2 and 3 are the up and down arrows around the help slide window.
     */
    private Image[] arrowImages;            // jt_0~3
    private Image[] buttonImages2;          // topk_0~6
    private Image[] panelImages;            // top_0~6

    /**
     * Seven attribute labels. Indices 0 to 4 label the five stat rows, and 5 and 6 label the evade
     * and star boxes. The skill map footer reuses them as icons for the tile kinds.
     */
    public static Image[] attrImages;              // sx_0~6
    /**
     * Tab header images for the shop. Each tab draws its buyKImages entry while it is not the open
     * side.
     */
    private Image[] buyKImages;             // buyk_0~1
    /**
     * Images for the open shop side, drawn instead of the buyKImages entry of the tab that matches
     * subState.
     */
    private Image[] activeTabIcons;         // buy_0~1
    /**
     * Frame images for the HP bar, with the MP frame stored beside it. The fill drawn over them is
     * 84 pixels wide at full value.
     */
    private Image hpBarImage;          // hpk
    private Image mpBarImage;               // mpk
    /**
     * Labels for the first three rows of the skill tab panel. Its fourth row is labelled with
     * attrImages[4].
     */
    private Image[] equipTextImages;        // xfwz_0~2
    /** zqk.png */
    public static Image starImage;
    /** zq.sprite/zq.png */
    public static AnimatedSprite starSprite;

    // ========== 菜单资源 ==========
    public static Image[] columnIcons;           // rwsx_0~4
    /**
     * One name image per weapon id, sized from UnitTable.weapons in init, so a weapon id can index
     * it directly.
     */
    private Image[] itemImages;             // nameWQ_
    /**
     * One name image per skill-table id. It is used for gear and for every equipment slot after
     * slot 0.
     */
    private Image[] skillImages;            // spk_
    /**
     * One name image per effect-table id. It is used for consumable items in the bag and the shop.
     */
    public static Image[] effectImages;            // ypk_
    /**
     * Three section headers in the system tab, for volume, help and exit, drawn centred at x left
     * + 110.
     */
    private Image[] sysTopImages;           // mSysTop_0~2
    private Image volumeLabelImage;            // setting
    /**
     * Nine images for the help rows. drawListPanel picks (slot + cursorY) % 9, so the rows scroll
     * through the set as cursorY changes.
     */
    private Image[] frames;                 // mhp_0~8
    /**
     * Two footer images drawn at x 39 and 124, which line up with the two highlight boxes of the
     * exit prompt.
     */
    private Image[] footerIcons;            // mback_0~1
    /**
     * Eleven system images. Index 2 and 3 are the confirm popup choices, 4 labels the quantity
     * row, 7 fills the skill map button box and 9 marks the remove row of the equipment picker.
     */
    public static Image[] buttonIcons;          // sys_0~10
    /**
     * Category icons. 0 is weapons, 1 is gear and 2 is consumables in the bag and shop tab bars; 0
     * and 1 also mark the equipment slot rows.
     */
    private Image[] filterIcons;            // zbwz_0~4
    /**
     * Icon drawn at the left of each quest row.
     */
    private Image listIcon;                 // missionWZ
    /**
     * Label for the held-count number at the top of the shop screen.
     */
    private Image chiyoushuImage;           // chiyoushu
    /**
     * Image drawn at the right end of each quest row whose index is below
     * GlobalState.unlockedCount.
     */
    private Image lockIcon;                 // ms_over

    // ========== 通用状态 ==========
    // 标签索引
    private int tabIndex = 0;               // 当前Tab索引
    // 光标行位置（0-4）
    private int listRow = 0;             // 第二行光标索引
    // 滚动偏移量
    private int scrollOffset = 0;           // 物品滚动偏移
    // 数量选择
    private int quantity = 1;               // 数量
    /**
     * init() and setState clear both volume flags, except in mode 4.
     */
    private boolean volumeLowered;         // 确认按键待处理
    /**
     * Set with volumeLowered by the volume keys in handleKey, and cleared by init, setState and
     * onKeyEvent.
     */
    private boolean volumeRaised;          // 取消按键待处理
    /**
     * Slide animation state. 0 is parked off screen, 1 is shown, 2 is sliding out and 3 is sliding
     * in. setSlideState sets it and update advances it.
     */
    private int slideState = 0;            // 帧计数

    // ========== 图片资源 ==========
    public static Image[] itemIcons;            // sk_id_0~14
    /**
     * Image drawn in any move slot whose itemIds entry is negative.
     */
    public static Image coinImage;              // sk_no
    /**
     * Level icons, with a row per party member and a column per level, 3 by 9. Paint indexes it by
     * selectedIndex and by either level - 1 or mapLevel.
     */
    private Image[][] iconGrid;            // sk_p0lv_0~8 / sk_p1lv_0~8 / sk_p2lv_0~8
    /**
     * Portraits of the three party members, drawn in the item target dialog at rows 37 pixels
     * apart.
     */
    private Image[] memberImages;            // jsgh_0~2
    /**
     * Learned-tile images for tile kinds 0 to 7, drawn when a tile's state is 1.
     */
    private Image[] learnedTileImages;           // sLv_use_0~7
    /**
     * Open-tile images for tile kinds 0 to 9. Kinds 8 and 9 are link cells and use this set in
     * every state.
     */
    private Image[] openTileImages;          // sLv_open_0~9
    /**
     * Image for any node tile whose state is -1.
     */
    private Image closeImage;              // sLv_close
    /**
     * Frame used to highlight the cursor cell on the skill map. It advances every second frame
     * while tabLevel is 1 to 4.
     */
    private AnimatedSprite cellHighlight;          // sLv_K
    /**
     * Three element icons, indexed by UnitTable.getElementIndex with type byte 0 for weapons, 1
     * for gear and 2 for effects.
     */
    public static Image[] elementIcons;          // arm_0~2
    /**
     * Four move-type icons, picked by column 0 of UnitTable.getMoveData: -1 draws 0, -2 draws 1, 1
     * draws 2 and 2 draws 3.
     */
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
     * Label pairs for the mode 4 prompt. drawItemList picks the pair by subState, 0 to 8, and
     * highlights the row equal to tabLevel, 0 or 1.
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
    // 当前激活的角色节点
    private GameUnit currentMember;            // 当前单位
    /**
     * While true, handleKey swallows every key except the two soft keys, and paint draws only the
     * full-screen prompt. Set when a skill tile is confirmed with too little exp while
     * Progress.mallEnabled is on.
     */
    private boolean detailPopupOpen = false; // 详情弹窗开关
    // 错误信息弹窗
    private boolean confirmPopupOpen = false;      // 二级确认弹窗开关
    /**
     * Recomputed by paint as currentMember.level - 1 each frame, so a level 3 member reads column
     * 2 of iconGrid and of GameState.itemLevels.
     */
    private int selectedSkill = -1;              // 选中的技能
    private int[][][] layoutData;
	/**
	 * The 18 values rise from 0 to 3 and fall back to 0. A pass through the whole array therefore
	 * starts and ends at the same offset.
	 */
	// horizontal bob offsets for the side arrows
	private byte[] bobOffsets =
	{
			0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1, 0
	};
	/**
	 * Set after a tile is learned. paint then plays the cursor sprite over the tile until its last
	 * frame and clears it.
	 */
	private boolean cursorMoving = false;
	/**
	 * Cursor row on the 10-row skill map, 0 to 9. It is restored from and saved to
	 * PlayerData.skillCursor[member][1].
	 */
	private int cursorRow = 0;// 技能地图光标行
	/**
	 * Cursor column on the 13-column skill map, 0 to 12. It is saved in
	 * PlayerData.skillCursor[member][2].
	 */
	private int cursorCol = 0;// 技能地图光标列
	/**
	 * Level of the skill map on screen, kept between 0 and currentMember.level - 1. It is saved in
	 * PlayerData.skillCursor[member][0] and chooses which map file loads.
	 */
	private int mapLevel = 0;
	// 消息框等待时间
	private int messageTimer = 0;// 提示显示计时
	/**
	 * In equipment tabLevel 2, this is the highlighted slot, 0 up to the smaller of slotCount - 1
	 * and 4. In tabLevel 3, 0 makes the picker list weapons and any other value makes it list
	 * gear.
	 */
	private int equipSlot = 0;
	/**
	 * Highlighted row of the five-row equipment picker. Row 0 is the remove row, and row r stands
	 * for list index scrollOffset + r - 1; for example, scrollOffset 2 and equipPage 3 select
	 * entry 4.
	 */
	private int equipPage = 0;
	/**
	 * Set while help text is open. drawListPanel slides rows 1 to 4 down by 30 pixels per frame
	 * while it is set and back up while it is not.
	 */
	private boolean helpOpen = false;
	/**
	 * Current slide distance of the help rows, 0 to helpWindowHeight.
	 */
	private int helpSlide = 0;
	/**
	 * Vertical offset of the help text in its clip window. It drops by one each frame and restarts
	 * at helpWindowHeight once the text has scrolled out above.
	 */
	private int helpScrollY = 0;
	/**
	 * Pixel height of the wrapped help text, lines times (fontHeight + 2), used as the point where
	 * helpScrollY wraps.
	 */
	private int helpTextHeight = 0;
	/**
	 * helpWindowHeight is copied into helpScrollY each time a help text opens.
	 */
	private int helpWindowHeight = 67;
	/**
	 * Help text split at '&' and wrapped to width 174. It is filled when a help entry opens.
	 */
	private String[] helpLines;// 文本数组

	/**
	 * Title drawn in the detail area, scrolled by titleScrollX. It is static, so any instance can
	 * replace it.
	 */
	public static String detailTitle;
	/**
	 * Wrapped description lines drawn under the title. It is static and is replaced by loadDetail,
	 * loadDetailForTab, loadStoreDetail and loadMissionText.
	 */
	public static String[] descriptionLines;
	/**
	 * Vertical offset of the description lines. Paint decrements it each frame and restarts it at
	 * the panel height once it falls below -descriptionScrollRange.
	 */
	private int textScrollY;
	/**
	 * Set by left keys and cleared by right keys in handleKey. drawCountPanel lowers quantity
	 * while it stays set.
	 */
	private boolean hasChoice = false;
	/**
	 * Set by right keys and cleared by left keys in handleKey. drawCountPanel raises quantity
	 * while it stays set.
	 */
	private boolean hasTarget = false;
	/**
	 * Skill map read from a .map file, as three layers of 10 rows by 13 columns. Layer 0 is the
	 * tile kind (-1 for none, 0 to 7 for nodes, 8 and 9 for links), layer 1 is the exp cost and
	 * layer 2 is the value the tile grants.
	 */
	private int[][][] mapData;// 技能地图数组
    private Image panelImage;
    /**
     * Set at the bag confirm step when column 1 of the effect data is not 1. The target dialog
     * then highlights every active member's row instead of only the targetSlot row.
     */
    private boolean itemUnusable = false;
    /**
     * Choice in the bag confirm popup, 0 or 1, toggled by up and down. 0 goes on to the target
     * dialog.
     */
    private int confirmIndex = 0;
    /**
     * Party member picked in the item target dialog. 0 is primary, 1 secondary and 2 tertiary.
     */
    private int targetSlot = 0;
    private int pendingIndex = 0;

   /**
    * leftOffset and rightOffset are passed to drawLeftEdge and drawRightEdge on every panel.
    */
   private int leftOffset = 0;
   /**
    * Counterpart of leftOffset with the opposite sign. setSlideState and update always move the
    * two together.
    */
   private int rightOffset = 0;

   /**
    * Text shown in the inner skill view when the selected slot holds nothing.
    */
   private String defaultText = "无";

   /**
    * Pixel width of detailTitle in the small font. Title scrolling restarts once titleScrollX
    * passes -titleWidth.
    */
   private int titleWidth;
   /**
    * Horizontal offset of the scrolling title. The load helpers reset it to 0, or to 192 to hide
    * the title when the list is empty.
    */
   private int titleScrollX;

   /**
    * Frames counted before the title starts scrolling. Paint increments it to 80 and only then
    * moves titleScrollX, so each new title holds still for 80 frames.
    */
   private int delayTicks = 0;
   /**
    * Height of the wrapped description, lines times (fontHeight + 1). For example, 5 lines at
    * fontHeight 12 give 65, so the text wraps once textScrollY drops below -65.
    */
   private int descriptionScrollRange;
    /**
     * Pixels moved per update while sliding. It grows from 0 to 10 during slide-out and shrinks
     * from 10 to 1 during slide-in.
     */
    private int slideStep = 0;

    // ================================================================
    // 初始化与退出资源
    // ================================================================

    /** 初始化 (init) */
    public final void init() {
        // Runs before the image arrays below are sized from UnitTable.weapons, skills and effects.
        UnitTable.init();
        // Each entry into the menu starts on the primary party member.
        currentMember = GlobalState.primaryUnit;
        volumeLowered = false;
        volumeRaised = false;

        // memberImages is an instance field, so a new instance loads it again. The static fields
        // loaded further down load once and stay shared.
        if (memberImages == null) {
            memberImages = new Image[3];
            for (int i = 0; i < memberImages.length; i++) {
                memberImages[i] = ResourceLoader.loadImage("/cg/jsgh_" + i + ".png");
            }
        }
        // itemIcons and coinImage are static but sit under this instance field's check, so each
        // new instance loads them again.
        if (iconGrid == null) {
            itemIcons = new Image[15];
            for (int i = 0; i < itemIcons.length; i++) {
                itemIcons[i] = ResourceLoader.loadImage("/gameMenu/sk_id_" + i + ".png");
            }
            coinImage = ResourceLoader.loadImage("/gameMenu/sk_no.png");
            // A row per party member and a column per level, named
            // "/gameMenu/sk_p<member>lv_<level>.png".
            iconGrid = new Image[3][9];
            for (int i = 0; i < 3; i++) {
                for (int i1 = 0; i1 < 9; i1++) {
                    iconGrid[i][i1] = ResourceLoader.loadImage("/gameMenu/sk_p" + i + "lv_" + i1 + ".png");
                }
            }
        }
        // This check also covers openTileImages, closeImage and the cellHighlight sprite. They are
        // only ever loaded as a group.
        if (learnedTileImages == null) {
            learnedTileImages = new Image[8];
            for (int i = 0; i < learnedTileImages.length; i++) {
                learnedTileImages[i] = ResourceLoader.loadImage("/skill/sLv_use_" + i + ".png");
            }
            openTileImages = new Image[10];
            for (int i = 0; i < openTileImages.length; i++) {
                openTileImages[i] = ResourceLoader.loadImage("/skill/sLv_open_" + i + ".png");
            }
            closeImage = ResourceLoader.loadImage("/skill/sLv_close.png");
            // The sprite file holds the frame data and the PNG holds the pixels. This highlight is
            // drawn on the skill map cursor cell.
            cellHighlight = new AnimatedSprite("/skill/sLv_K.sprite", "/skill/sLv_K.png");
        }
        // Static and guarded by its own null check, so it loads once for the whole program.
        if (actImages == null) {
            actImages = new Image[4];
            for (int i = 0; i < 4; i++) {
                actImages[i] = ResourceLoader.loadImage("/gameMenu/sk_act_" + i + ".png");
            }
        }

        // starSprite is loaded under the starImage check, so the two are set together.
        if (starImage == null) {
            starImage = ResourceLoader.loadImage("/gameMenu/zqk.png");
            starSprite = new AnimatedSprite("/gameMenu/zq.sprite", "/gameMenu/zq.png");
        }


        // arrowImages is loaded only under this check, so the two always load together.
        if (buttonImages == null) {
            buttonImages = new Image[2];
            buttonImages[0] = ResourceLoader.loadImage("/gameMenu/menuTopK_0.png");
            buttonImages[1] = ResourceLoader.loadImage("/gameMenu/menuTopK_1.png");
            arrowImages = new Image[4];
            for (int i = 0; i < arrowImages.length; i++) {
                arrowImages[i] = ResourceLoader.loadImage("/gameMenu/jt_" + i + ".png");
            }
        }
        // buttonImages2 and panelImages are filled in the same loop from topk_i and top_i.
        if (buttonImages2 == null) {
            buttonImages2 = new Image[7];
            panelImages = new Image[7];
            for (int i = 0; i < 7; i++) {
                buttonImages2[i] = ResourceLoader.loadImage("/gameMenu/topk_" + i + ".png");
                panelImages[i] = ResourceLoader.loadImage("/gameMenu/top_" + i + ".png");
            }
        }
        // buyKImages shares this check, so both shop tab image pairs load together.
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
        // skillImages and effectImages load under this one check. All three are sized from the
        // UnitTable arrays, so every table id has an image slot.
        if (itemImages == null) {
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
        // Three element icons, indexed by UnitTable.getElementIndex.
        if (elementIcons == null) {
            elementIcons = new Image[3]; // arm_0~2
            for (int i = 0; i < elementIcons.length; i++) {
                elementIcons[i] = ResourceLoader.loadImage("/ware/arm_" + i + ".png");
            }
        }
        // mpBarImage shares this check with hpBarImage.
        if (hpBarImage == null) {
            hpBarImage = ResourceLoader.loadImage("/gameMenu/hpk.png");
            mpBarImage = ResourceLoader.loadImage("/gameMenu/mpk.png");
        }
        // Labels for the first three rows of the skill tab panel.
        if (equipTextImages == null) {
            equipTextImages = new Image[3]; // xfwz 0-2
            for (int i = 0; i < 3; i++) {
                equipTextImages[i] = ResourceLoader.loadImage("/gameMenu/xfwz_" + i + ".png");
            }
        }

        // The eleven images sys_0 to sys_10, used for buttons and popup choices.
        if (buttonIcons == null) {
            buttonIcons = new Image[11]; // sys_0~10
            for (int i = 0; i < buttonIcons.length; i++) {
                buttonIcons[i] = ResourceLoader.loadImage("/gameMenu/sys_" + i + ".png");
            }
        }
        // Category and slot icons zbwz_0 to zbwz_4.
        if (filterIcons == null) {
            filterIcons = new Image[5]; // zbwz_0~4
            for (int i = 0; i < filterIcons.length; i++) {
                filterIcons[i] = ResourceLoader.loadImage("/gameMenu/zbwz_" + i + ".png");
            }
        }
        // Icon for each quest row.
        if (listIcon == null) {
            listIcon = ResourceLoader.loadImage("/gameMenu/missionWZ.png");
        }
        // Image for the quest rows whose index is below unlockedCount.
        if (lockIcon == null) {
            lockIcon = ResourceLoader.loadImage("/gameMenu/ms_over.png");
        }

        // volumeLabelImage, frames and footerIcons are loaded only under this sysTopImages check.
        if (sysTopImages == null) {
            sysTopImages = new Image[3];
            for (int i = 0; i < 3; i++) {
                sysTopImages[i] = ResourceLoader.loadImage("/gameMenu/mSysTop_" + i + ".png");
            }
            volumeLabelImage = ResourceLoader.loadImage("/gameMenu/setting.png");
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
        // State 3 places both edges 35 pixels off screen with step 10, so the menu frame slides
        // in.
        setSlideState(3);
    }

    /** 退出 (quit) */
    private void quit() {
        // Dropping the sprite makes the skill map create it again the next time it opens at
        // tabLevel 2.
        cursor = null;
        // Game.menuState is reset before the slide-out starts.
        Game.menuState = 0;
        // Slides the edges out from 0. The menu closes once update reaches state 0.
        setSlideState(2);
    }

    // ================================================================
    // 状态管理
    // ================================================================

    /** 设置状态 */
    public final void setState(byte newMode, byte sub, byte second) {
        // mode, subState, tabLevel and curStage are static, so every instance shares them.
        mode = newMode;
        // These cursor and count resets apply to every mode, including modes the switch below does
        // not handle.
        listRow = 0;
        scrollOffset = 0;
        selectedIndex = 0;
        currentMember = GlobalState.primaryUnit;
        quantity = 1;
        // Rebuilds the three owned lists before the new screen draws them.
        resetMenuLists();
        switch (mode) {
        case 0:
            Assets.subState = sub;
            Assets.tabLevel = second;
            listOffset = 0;
            subIndex = 0;
            cursorY = 0;
            columnIndex = 0;
            questScroll = 0;
            tabIndex = 0;
            volumeLowered = false;
            volumeRaised = false;
            setSlideState(3);
            // With selectedIndex and listOffset both reset to 0, this loads actInfo[0] as the
            // first detail text.
            loadDetail(selectedIndex * 5 + listOffset);
            break;
        case 1: {
            // Shop entry reloads the unit table before the lists are read.
            UnitTable.init();
            Assets.subState = sub;
            Assets.tabLevel = 0;
            // Kept in menuState so that switching from selling back to buying restores this
            // category in tabIndex.
            menuState = second;
            tabIndex = second;
            volumeLowered = false;
            volumeRaised = false;
            setSlideState(3);
            break;
        }
        // The save screen starts with slot 0 chosen (tabLevel 0). curStage keeps its old value
        // here.
        case 3:
            Assets.subState = sub;
            Assets.tabLevel = 0;
            volumeLowered = false;
            volumeRaised = false;
            setSlideState(3);
            break;
        // Mode 4 resets curStage but leaves volumeLowered and volumeRaised as they were.
        case 4:
            Assets.subState = sub;
            Assets.tabLevel = 0;
            // The prompt starts with choice 0 highlighted and curStage cleared, so getDialogMode
            // reads 0 until a choice is confirmed.
            curStage = 0;
            setSlideState(3);
            break;
        }
    }

    /** 重置菜单列表 */
    public static void resetMenuLists() {
        // All three lists are emptied first, so each call rebuilds them from Progress without
        // duplicates.
        GameContext.getInstance().weaponList.removeAllElements();
        GameContext.getInstance().skillList.removeAllElements();
        GameContext.getInstance().effectList.removeAllElements();
        // 收集已拥有的条目; 未拥有但表中标志为0的条目直接置为拥有
        for (int i = 0; i < Progress.weaponStates.length; i++) {
            // State -1 means not owned. Any other state adds the pair {i, i} to the list.
            if (Progress.weaponStates[i] != -1) {
                GameContext.getInstance().weaponList.addElement(new int[]{i, i});
            } else if (UnitTable.weapons[i][23] == 0) {
                Progress.weaponStates[i] = 0;
                GameContext.getInstance().weaponList.addElement(new int[]{i, i});
            }
        }
        for (int i = 0; i < Progress.skillStates.length; i++) {
            // Same rule for skills, using column 16 of UnitTable.skills.
            if (Progress.skillStates[i] != -1) {
                GameContext.getInstance().skillList.addElement(new int[]{i, i});
            } else if (UnitTable.skills[i][16] == 0) {
                Progress.skillStates[i] = 0;
                GameContext.getInstance().skillList.addElement(new int[]{i, i});
            }
        }
        for (int i = 0; i < Progress.effectStates.length; i++) {
            // Same rule for effects, using column 6 of UnitTable.effects.
            if (Progress.effectStates[i] != -1) {
                GameContext.getInstance().effectList.addElement(new int[]{i, i});
            } else if (UnitTable.effects[i][6] == 0) {
                Progress.effectStates[i] = 0;
                GameContext.getInstance().effectList.addElement(new int[]{i, i});
            }
        }
    }

	/**
	 * Keys are checked in this order: the exp popup, the gold popup, any MessageBox popup, then
	 * the left and right flags, then the screen for the current mode. Across the handlers, -1 and
	 * 50 move up, -2 and 56 move down, -3 and 52 move left, -4 and 54 move right, -5, -6 and 53
	 * confirm, and -7 goes back.
	 */
	public final void handleKey(int keyCode)
	{
		if (detailPopupOpen)
		{
			switch (keyCode)
			{
			case -6:
				// The -6 key calls confirm and then falls through, so both soft keys close the
				// popup.
				MyMid.mymid.canM.dialog.confirm();
				// fall through
			case -7:
				detailPopupOpen = false;
				break;
			default:
				break;
			}
			// Any other key is swallowed while the popup is open.
			return;
		}
		if (confirmPopupOpen)
		{
			switch (keyCode)
			{
			case -6:
				// Here -6 calls cancel instead of confirm before falling through to close.
				MyMid.mymid.canM.dialog.cancel();
				// fall through
			case -7:
				confirmPopupOpen = false;
				break;
			default:
				break;
			}
			return;
		}
		// An open MessageBox popup takes every key before the menu sees it.
		if (MessageBox.getPopupState() != 0)
		{
			MessageBox.handleKey(keyCode);
			return;
		}
		switch (keyCode)
		{
		// A right key sets hasTarget and a left key sets hasChoice, and both reset repeatCount so
		// drawCountPanel starts its repeat delay again. Other keys leave the flags as they are;
		// onKeyEvent clears them on a left or right key.
		case -4:
		case 54:
			hasChoice = false;
			hasTarget = true;
			repeatCount = 0;
			break;
		case -3:
		case 52:
			hasChoice = true;
			hasTarget = false;
			repeatCount = 0;
			break;
		default:
			break;
		}

		switch (mode)
		{
		case 0:
			switch (subState)
			{
				// subState -1 is the tab name list. Confirming stores selectedTab into subState
				// and opens that tab directly at tabLevel 1.
				case -1:// 在7个标签间切换
					switch (keyCode)
					{
						case -7:
							quit();
							break;
						case -6:
						case -5:
						case 53:
							switch (subState = selectedTab)
							{
								case 0:
									tabLevel = 1;
									setSlideState(3);
									break;
								case 1:
									tabLevel = 1;
									setSlideState(3);
									// The skill tab needs its detail text ready, so it loads
									// actInfo[selectedIndex * 5 + listOffset] as it opens.
									loadDetail(selectedIndex * 5 + listOffset);
									break;
								case 2:
									tabLevel = 1;
									setSlideState(3);
									break;
								case 3:
									tabLevel = 1;
									setSlideState(3);
									break;
								case 4:
									tabLevel = 1;
									setSlideState(3);
									break;
								case 5:
									tabLevel = 1;
									setSlideState(3);
									// The quest tab loads the text of entry scrollOffset + listRow
									// as it opens.
									loadMissionText(scrollOffset + listRow);
									break;
								case 6:
									tabLevel = 1;
									setSlideState(3);
									break;
								default:
									break;
							}
							break;
						case -2:
						case 56:
							// Down steps through the seven tabs and wraps from 6 to 0; up wraps
							// from 0 to 6.
							if (++selectedTab > 6)
							{
								selectedTab = 0;
							}
							break;
						case -1:
						case 50:
							if (--selectedTab < 0)
							{
								selectedTab = 6;
							}
							break;
						default:
							break;
					}
					break;
				case 0:// 角色状态
					switch (tabLevel)
					{
						// At tabLevel 0, left and right jump to the neighbouring tabs in a ring:
						// from tab 0, right opens 1 and left opens 6.
						case 0:
							switch (keyCode)
							{
								case -7:
									quit();
									break;
								case -6:
								case -5:
								case 53:
									tabLevel = 1;
									setSlideState(3);
									break;
								case -4:
								case 54:
									subState = 1;
									setSlideState(3);
									break;
								case -3:
								case 52:
									subState = 6;
									setSlideState(3);
									break;
								default:
									break;
							}
							break;
						case 1:
							switch (keyCode)
							{
								case -7:
									// Going back from level 1 returns to the tab list, not to this
									// tab's level 0.
									tabLevel = 0;
									setSlideState(3);
									subState = -1;
									break;
								case -6:
								case -5:
								case 53:
									break;
								case -4:
								case 54:
									// selectTab skips members who are missing or not active and
									// also sets currentMember. setTab then sets currentMember
									// again from the same index.
									selectedIndex = selectTab(1, selectedIndex + 1);
									setTab(selectedIndex);
									break;
								case -3:
								case 52:
									selectedIndex = selectTab(-1, selectedIndex - 1);
									setTab(selectedIndex);
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					break;
				case 1:// 角色心法
					// 新手引导
					switch (Game.instance.mode)
					{
						case 0:
							switch (keyCode)
							{
								case -6:
								case -5:
								case 53:
									Game.instance.mode = 1;
									break;
								default:
									if (MessageBox.getPopupState() == 0)
										MiniMapScreen.playHint(53);
									return;
							}
							break;
						case 1:
							switch (keyCode)
							{
								case -6:
								case -5:
								case 53:
									Game.instance.mode = 2;
									break;
								default:
									if (MessageBox.getPopupState() == 0)
										MiniMapScreen.playHint(54);
									return;
							}
							break;
						case 2:
							switch (keyCode)
							{
								case -7:
									if (MessageBox.getPopupState() == 0)
										MiniMapScreen.playHint(55);
									return;
								case -6:
								case -5:
								case 53:
									// In tutorial step 2, confirm is accepted only on a tile whose
									// state is 0. A learned or closed tile replays the hint and
									// returns.
									if (Progress.tileStates[selectedIndex][mapLevel][cursorRow][cursorCol] != 0)
									{
										if (MessageBox.getPopupState() == 0)
											MiniMapScreen.playHint(55);
										return;
									}
									// Step 3 lasts while the learn prompt is open. Cancelling it
									// returns to step 2, and any learn attempt moves on to step 4.
									Game.instance.mode = 3;
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					switch (tabLevel)
					{
						case 0:
							switch (keyCode)
							{
								case -7:
									quit();
									// Leaving the tab after tutorial step 4 marks the skill
									// tutorial done and parks the mode at -1000.
									if (Game.instance.mode == 4)
									{
										PlayerData.skillTutorialDone = true;
										Game.instance.mode = -1000;
										MiniMapScreen.playHint(56);
									}
									break;
								case -6:
								case -5:
								case 53:
									tabLevel = 1;
									setSlideState(3);
									loadDetail(selectedIndex * 5 + listOffset);
									break;
								case -4:
								case 54:
									subState = 2;
									resetDetail();
									setSlideState(3);
									break;
								case -3:
								case 52:
									subState = 0;
									setSlideState(3);
									break;
								default:
									break;
							}
							break;
						case 1:
							switch (keyCode)
							{
								case -7:
									tabLevel = 0;
									textScrollY = 0;
									setSlideState(3);
									MessageBox.setDialogState(0);
									// At the tutorial's last step the tab stays at its level 0,
									// whose -7 ends the tutorial; otherwise the tab list shows.
									if (Game.instance.mode != 4)
										subState = -1;
									break;
								case -6:
								case -5:
								case 53:
									tabLevel = 2;
									// textScrollY is set to 70 as the map opens.
									textScrollY = 70;
									setSlideState(3);
									// Restores the member's saved map position, stored as {level,
									// row, col}, and loads "/skill/sp_<member>Lv_<level>.map"; for
									// example, member 1 at level 2 loads sp_1Lv_2.map.
									mapLevel = PlayerData.skillCursor[selectedIndex][0];
									mapData = MathUtil.loadMap("/skill/sp_" + selectedIndex + "Lv_" + mapLevel + ".map");
									cursorRow = PlayerData.skillCursor[selectedIndex][1];
									cursorCol = PlayerData.skillCursor[selectedIndex][2];
									// Created lazily here and dropped by quit.
									if (cursor == null)
									{
										cursor = new AnimatedSprite("/menu/skup.sprite", "/menu/skup.png");
									}
									break;
								case -4:
								case 54:
									selectedIndex = selectTab(1, selectedIndex + 1);
									setTab(selectedIndex);
									loadDetail(selectedIndex * 5 + listOffset);
									break;
								case -3:
								case 52:
									selectedIndex = selectTab(-1, selectedIndex - 1);
									setTab(selectedIndex);
									loadDetail(selectedIndex * 5 + listOffset);
									break;
								default:
									break;
							}
							break;
						case 2:// 技能地图
							// Map keys are ignored while a toast shows, so a toast cannot be
							// stacked on another.
							if (MessageBox.getToastState() == 0)
							{
								switch (keyCode)
								{
									case -7:
										tabLevel = 1;
										setSlideState(3);
										// The cursor position is stored on the way out so the next
										// visit reopens at the same cell and level.
										PlayerData.skillCursor[selectedIndex][0] = mapLevel;
										PlayerData.skillCursor[selectedIndex][1] = cursorRow;
										PlayerData.skillCursor[selectedIndex][2] = cursorCol;
										break;
									case -6:
									case -5:
									case 53:
										// A learned tile (state 1) only shows a toast. Open and
										// closed tiles both open the learn prompt at tabLevel 3;
										// closed ones are refused there.
										if (Progress.tileStates[selectedIndex][mapLevel][cursorRow][cursorCol] == 1)
										{
											MessageBox.showToast("  \u5df2\u4e60\u5f97  ");
											messageTimer = 30;
										}
										else
										{
											tabLevel = 3;
											MessageBox.showToast("  \u662f\u5426\u5b66\u4e60  ");
											setSlideState(3);
										}
										break;
									case -4:
									case 54:
										// 跳到右侧下一个可选格子
										if (cursorCol < 12)
										{
											for (int col = cursorCol + 1; col < 13; col++)
											{
												if (mapData[0][cursorRow][col] < 8 && mapData[0][cursorRow][col] >= 0)
												{
													cursorCol = col;
													break;
												}
											}
										}
										break;
									case -3:
									case 52:
										// Left runs the same search toward column 0.
										if (cursorCol > 0)
										{
											for (int col = cursorCol - 1; col >= 0; col--)
											{
												if (mapData[0][cursorRow][col] < 8 && mapData[0][cursorRow][col] >= 0)
												{
													cursorCol = col;
													break;
												}
											}
										}
										break;
									case -2:
									case 56:
										// Down searches rows below, up to row 9, in the cursor
										// column.
										if (cursorRow < 9)
										{
											for (int row = cursorRow + 1; row < 10; row++)
											{
												if (mapData[0][row][cursorCol] < 8 && mapData[0][row][cursorCol] >= 0)
												{
													cursorRow = row;
													break;
												}
											}
										}
										break;
									case -1:
									case 50:
										// Up searches rows above, down to row 0.
										if (cursorRow > 0)
										{
											for (int row = cursorRow - 1; row >= 0; row--)
											{
												if (mapData[0][row][cursorCol] < 8 && mapData[0][row][cursorCol] >= 0)
												{
													cursorRow = row;
													break;
												}
											}
										}
										break;
									case 49:
										// Keys 49 and 51 step the map level, which is bounded by 0
										// and currentMember.level - 1. A step past the top
										// shows a toast and keeps the level.
										if (mapLevel > 0)
										{
											mapLevel--;
											// loadStageMap also moves the cursor to that level's
											// start cell from Progress.stageStarts.
											loadStageMap(selectedIndex, mapLevel);
										}
										break;
									case 51:
										// For example, a level 3 member can view map levels 0, 1
										// and 2. Pressing key 51 on level 2 shows a toast instead.
										if (mapLevel < currentMember.level - 1)
										{
											mapLevel++;
											loadStageMap(selectedIndex, mapLevel);
										}
										else
										{
											MessageBox.showToast("  \u672a\u5f00\u653e  ");
											messageTimer = 30;
										}
										break;
									default:
										break;
								}
							}
							break;
						case 3:// 学习确认
							switch (keyCode)
							{
								case -7:
									// Cancelling the prompt closes its toast and returns to the
									// map. Tutorial step 3 goes back to step 2.
									tabLevel = 2;
									MessageBox.closeToast();
									setSlideState(3);
									if (Game.instance.mode == 3)
									{
										Game.instance.mode = 2;
									}
									break;
								case -6:
								case -5:
								case 53:
									// Layer 1 of mapData holds the exp cost of the tile under the
									// cursor.
									if (currentMember.getExp() >= mapData[1][cursorRow][cursorCol])
									{
										int row = cursorRow;
										int col = cursorCol;
										byte learned = Progress.tileStates[selectedIndex][mapLevel][row][col];
										if (learned == 0)
										{
											// Learning sets state 1, spends the exp and opens
											// linked tiles through markReachable. It then applies
											// a bonus chosen by the tile kind in layer 0, using
											// the amount in layer 2.
											Progress.tileStates[selectedIndex][mapLevel][row][col] = 1;
											MessageBox.showToast("  \u5b66\u4e60\u6210\u529f  ");
											// Starts the one-shot cursor sprite over the learned
											// tile.
											cursorMoving = true;
											messageTimer = 30;
											currentMember.addExp(-mapData[1][cursorRow][cursorCol]);
											// Runs after the state change, so neighbours open only
											// from a tile that is now learned.
											markReachable(row, col);
											PlayerData.learnedCount[selectedIndex]++;
											// 按格子类型加成属性
											switch (mapData[0][row][col])
											{
												case 0:
													PlayerData.attackBonus[selectedIndex] += mapData[2][row][col];
													break;
												case 1:
													PlayerData.defenseBonus[selectedIndex] += mapData[2][row][col];
													break;
												case 2:
												{
													int value = mapData[2][row][col];
													// A kind 2 tile with a value of 50 or more unlocks
													// special skill value - 49 and skill index member *
													// 5 + that number. For example, member 2 with value
													// 52 sets specialSkills[2][3] and unlocks index 13.
													// A smaller value marks
													// passiveSkills[member][value].
													if (value >= 50)
													{
														value -= 49;
														PlayerData.specialSkills[selectedIndex][value] = 1;
														PlayerData.unlockSkill(1, selectedIndex * 5 + value);
														break;
													}
													PlayerData.passiveSkills[selectedIndex][value] = 1;
													break;
												}
												case 3:
													PlayerData.hpBonus[selectedIndex] += mapData[2][row][col];
													break;
												case 4:
													PlayerData.mpBonus[selectedIndex] += mapData[2][row][col];
													break;
												case 5:
													PlayerData.hitBonus[selectedIndex] += mapData[2][row][col];
													break;
												case 6:
													PlayerData.dodgeBonus[selectedIndex] += mapData[2][row][col];
													break;
												case 7:
													PlayerData.critBonus[selectedIndex] += mapData[2][row][col];
													break;
												default:
													break;
											}
											// The unit's derived stats and the shared player
											// totals are recomputed after the bonus is applied.
											currentMember.update();
											PlayerData.recalc();
										}
										else if (learned == -1)
										{
											MessageBox.showToast("  \u672a\u5f00\u653e\u4e0d\u80fd\u5b66\u4e60  ");
											messageTimer = 30;
										}
										else if (learned == 1)
										{
											MessageBox.showToast("  \u5df2\u4e60\u5f97  ");
											messageTimer = 30;
										}
										// Every learn attempt, whatever its outcome, returns to
										// the map. Tutorial step 3 advances to 4.
										tabLevel = 2;
										setSlideState(3);
										if (Game.instance.mode == 3)
										{
											Game.instance.mode = 4;
										}
										break;
									}
									// When exp is short and the mall is on (Progress.mallEnabled),
									// the detail popup opens instead of the toast. Its -6 key runs
									// dialog.confirm().
									if (Progress.mallEnabled)
									{
										tabLevel = 2;
										detailPopupOpen = true;
										break;
									}
									// Without the mall option, a shortfall shows a toast and
									// returns to the map.
									MessageBox.showToast("  \u7ecf\u9a8c\u4e0d\u8db3  ");
									messageTimer = 30;
									tabLevel = 2;
									setSlideState(3);
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					break;
				case 2:// 角色内功
					switch (tabLevel)
					{
						// Inner skill tab. At tabLevel 0, right opens the equipment tab and left
						// opens the skill tab.
						case 0:
							switch (keyCode)
							{
								case -7:
									quit();
									break;
								case -6:
								case -5:
								case 53:
									tabLevel = 1;
									setSlideState(3);
									break;
								case -4:
								case 54:
									subState = 3;
									setSlideState(3);
									break;
								case -3:
								case 52:
									subState = 1;
									setSlideState(3);
									break;
								default:
									break;
							}
							break;
						case 1:
							switch (keyCode)
							{
								case -7:
									tabLevel = 0;
									setSlideState(3);
									subState = -1;
									break;
								case -6:
								case -5:
								case 53:
									tabLevel = 2;
									setSlideState(3);
									// Level 2 lists the five actInfo entries of the current
									// member, starting at the entry listOffset selects.
									loadDetail(selectedIndex * 5 + listOffset);
									break;
								case -4:
								case 54:
									selectedIndex = selectTab(1, selectedIndex + 1);
									setTab(selectedIndex);
									loadDetail(selectedIndex * 5 + listOffset);
									break;
								case -3:
								case 52:
									selectedIndex = selectTab(-1, selectedIndex - 1);
									setTab(selectedIndex);
									loadDetail(selectedIndex * 5 + listOffset);
									break;
								default:
									break;
							}
							break;
						case 2:
							switch (keyCode)
							{
								case -7:
									tabLevel = 1;
									// resetDetail sets listOffset to 0, so the reload shows the
									// member's first entry again.
									resetDetail();
									loadDetail(selectedIndex * 5 + listOffset);
									setSlideState(3);
									break;
								case -6:
								case -5:
								case 53:
									break;
								case -2:
								case 56:
									// listOffset stays within 0 to 4, one step per entry of the
									// member's five, and the detail reloads on every press.
									if (listOffset < 4)
									{
										listOffset++;
									}
									loadDetail(selectedIndex * 5 + listOffset);
									break;
								case -1:
								case 50:
									if (listOffset > 0)
									{
										listOffset--;
									}
									loadDetail(selectedIndex * 5 + listOffset);
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					break;
				case 3:// 角色装备
					// While a toast shows, the equipment tab ignores keys.
					if (MessageBox.getToastState() == 0)
					{
						// 新手引导
						switch (Game.instance.mode)
						{
							case 100:
								switch (keyCode)
								{
									case -6:
									case -5:
									case 53:
										Game.instance.mode = 101;
										break;
									default:
										if (MessageBox.getPopupState() == 0)
											MiniMapScreen.playHint(60);
										return;
								}
								break;
							case 101:
								switch (keyCode)
								{
									case -6:
									case -5:
									case 53:
										Game.instance.mode = 102;
										break;
									default:
										if (MessageBox.getPopupState() == 0)
											MiniMapScreen.playHint(61);
										return;
								}
								break;
							case 102:
								switch (keyCode)
								{
									case -6:
									case -5:
									case 53:
										Game.instance.mode = 103;
										// Step 102 places the picker cursor on row 1, the first
										// list entry, instead of the remove row.
										equipPage = 1;
										break;
									default:
										if (MessageBox.getPopupState() == 0)
											MiniMapScreen.playHint(62);
										return;
								}
								break;
							case 103:
								switch (keyCode)
								{
									case -6:
									case -5:
									case 53:
										Game.instance.mode = 104;
										break;
									default:
										if (MessageBox.getPopupState() == 0)
											MiniMapScreen.playHint(63);
										return;
								}
								break;
							default:
								break;
						}

						switch (tabLevel)
						{
							case 0:
								switch (keyCode)
								{
									case -7:
										quit();
										// Leaving from level 0 after step 105 marks the equipment
										// tutorial done.
										if (Game.instance.mode == 105)
										{
											Game.instance.mode = -1000;
											PlayerData.equipTutorialDone = true;
											MiniMapScreen.playHint(64);
										}
										break;
									case -6:
									case -5:
									case 53:
										tabLevel = 1;
										setSlideState(3);
										break;
									case -4:
									case 54:
										subState = 4;
										// The bag tab opens with the detail of its current row
										// loaded.
										loadDetailForTab(tabIndex, scrollOffset + listRow);
										setSlideState(3);
										break;
									case -3:
									case 52:
										subState = 2;
										setSlideState(3);
										break;
									default:
										break;
								}
								break;
							case 1:
								switch (keyCode)
								{
									case -7:
										tabLevel = 0;
										setSlideState(3);
										equipSlot = 0;
										// As in 角色心法: level 0 ends the tutorial's last step.
										if (Game.instance.mode != 105)
											subState = -1;
										break;
									case -6:
									case -5:
									case 53:
										tabLevel = 2;
										setSlideState(3);
										break;
									case -4:
									case 54:
										selectedIndex = selectTab(1, selectedIndex + 1);
										setTab(selectedIndex);
										break;
									case -3:
									case 52:
										selectedIndex = selectTab(-1, selectedIndex - 1);
										setTab(selectedIndex);
										break;
									default:
										break;
								}
								break;
							case 2:// 选择装备槽
								switch (keyCode)
								{
									case -7:
										tabLevel = 1;
										equipSlot = 0;
										setSlideState(3);
										break;
									case -6:
									case -5:
									case 53:
										tabLevel = 3;
										setSlideState(3);
										// The picker opens with an empty title, because its cursor
										// starts on the remove row.
										setDetailByIndex(-1, -1);
										break;
									case -2:
									case 56:
										// The slot cursor is capped at slotCount - 1 and also at
										// 4, since only five slot rows are drawn. For example,
										// slotCount 7 stops at 4 and slotCount 3 stops at 2.
										equipSlot++;
										if (equipSlot > currentMember.slotCount - 1)
										{
											equipSlot = currentMember.slotCount - 1;
											if (equipSlot > 4)
											{
												equipSlot = 4;
											}
										}
										break;
									case -1:
									case 50:
										equipSlot--;
										if (equipSlot < 0)
										{
											equipSlot = 0;
										}
										break;
									default:
										break;
								}
								break;
							case 3:// 选择要穿戴的物品，第0行为卸下
								switch (keyCode)
								{
									case -7:
										tabLevel = 2;
										equipSlot = 0;
										scrollOffset = 0;
										equipPage = 0;
										setSlideState(3);
										break;
									case -6:
									case -5:
									case 53:
									{
										// The slot is copied first, so the old item can go back to
										// the list after the slot changes.
										int[] oldEquipInfo = new int[3];
										oldEquipInfo[0] = currentMember.equipSlots[equipSlot][0];
										oldEquipInfo[1] = currentMember.equipSlots[equipSlot][1];
										oldEquipInfo[2] = currentMember.equipSlots[equipSlot][2];

										int[] equippedInfo = new int[3];
										equippedInfo[0] = oldEquipInfo[0];
										equippedInfo[1] = oldEquipInfo[1];
										equippedInfo[2] = oldEquipInfo[2];

										switch (equipSlot)
										{
											case 0:// 武器
												// List index -1 is the remove row. The old weapon
												// goes back through equip, the slot is set to empty
												// {-1, 0, 0}, and hp and mp are capped to the new
												// maxima.
												if (scrollOffset + equipPage - 1 == -1)
												{
													if (oldEquipInfo[0] != -1)
													{
														GameContext.getInstance().equip(oldEquipInfo[0], oldEquipInfo[1], oldEquipInfo[2]);
														MessageBox.showToast("\u5378\u4e0b\u6b66\u5668");
														messageTimer = 30;
													}
													currentMember.equipSlots[equipSlot][0] = -1;
													currentMember.equipSlots[equipSlot][1] = 0;
													currentMember.equipSlots[equipSlot][2] = 0;
													if (currentMember.hp > currentMember.maxHp())
														currentMember.setHp(currentMember.maxHp());
													if (currentMember.mp > currentMember.maxMp())
														currentMember.setMp(currentMember.maxMp());
													break;
												}
												// 武器只能由对应角色使用
												int selType = UnitTable.getItemData(GameContext.getInstance().getEquipAt(scrollOffset + equipPage - 1)[0])[2];
												if (selType != selectedIndex)
												{
													switch (selType)
													{
														case 0:
															MessageBox.showToast("\u6b64\u7269\u4e3a\u5929\u67a2\u4e13\u7528");
															break;
														case 1:
															MessageBox.showToast("\u6b64\u7269\u4e3a\u7075\u82b8\u4e13\u7528");
															break;
														case 2:
															MessageBox.showToast("\u6b64\u7269\u4e3a\u7389\u8861\u4e13\u7528");
															break;
														default:
															MessageBox.showToast("\u975e\u6cd5\u6b66\u5668");
															break;
													}
													messageTimer = 30;
													return;
												}
												// The chosen entry is copied and then removed from
												// the weapon list. If a weapon was equipped before,
												// it goes back to the list.
												equippedInfo[0] = GameContext.getInstance().getEquipAt(scrollOffset + equipPage - 1)[0];
												equippedInfo[1] = GameContext.getInstance().getEquipAt(scrollOffset + equipPage - 1)[1];
												equippedInfo[2] = GameContext.getInstance().getEquipAt(scrollOffset + equipPage - 1)[2];
												GameContext.getInstance().unequip(scrollOffset + equipPage - 1);
												if (oldEquipInfo[0] != -1)
												{
													GameContext.getInstance().equip(oldEquipInfo[0], oldEquipInfo[1], oldEquipInfo[2]);
													MessageBox.showToast("\u66ff\u6362\u6210\u529f");
													messageTimer = 30;
												}
												else
												{
													MessageBox.showToast("\u88c5\u5907\u6210\u529f");
													messageTimer = 30;
													// Equipping into an empty slot during tutorial step
													// 104 advances to 105.
													if (Game.instance.mode == 104)
														Game.instance.mode = 105;
												}
												{
													// hp and mp are read before the slot changes, then
													// compared with the new maxima after it changes, so
													// equipping can lower them but never raise them.
													int savedHp = currentMember.hp;
													int savedMp = currentMember.mp;
													currentMember.equipSlots[equipSlot][0] = equippedInfo[0];
													currentMember.equipSlots[equipSlot][1] = equippedInfo[1];
													currentMember.equipSlots[equipSlot][2] = equippedInfo[2];
													if (savedHp > currentMember.maxHp())
														currentMember.setHp(currentMember.maxHp());
													if (savedMp > currentMember.maxMp())
														currentMember.setMp(currentMember.maxMp());
												}
												break;
											default:
												// Every slot after 0 uses the gear list through
												// storeGear, getGearAt and removeGear, with no
												// member check.
												if (scrollOffset + equipPage - 1 == -1)
												{
													if (oldEquipInfo[0] != -1)
													{
														GameContext.getInstance().storeGear(oldEquipInfo[0], oldEquipInfo[1], oldEquipInfo[2]);
														MessageBox.showToast("\u5378\u4e0b\u6210\u529f");
														messageTimer = 30;
													}
													currentMember.equipSlots[equipSlot][0] = -1;
													currentMember.equipSlots[equipSlot][1] = 0;
													currentMember.equipSlots[equipSlot][2] = 0;
													if (currentMember.hp > currentMember.maxHp())
														currentMember.setHp(currentMember.maxHp());
													if (currentMember.mp > currentMember.maxMp())
														currentMember.setMp(currentMember.maxMp());
													break;
												}
												equippedInfo[0] = GameContext.getInstance().getGearAt(scrollOffset + equipPage - 1)[0];
												equippedInfo[1] = GameContext.getInstance().getGearAt(scrollOffset + equipPage - 1)[1];
												equippedInfo[2] = GameContext.getInstance().getGearAt(scrollOffset + equipPage - 1)[2];
												GameContext.getInstance().removeGear(scrollOffset + equipPage - 1);
												if (oldEquipInfo[0] != -1)
												{
													GameContext.getInstance().storeGear(oldEquipInfo[0], oldEquipInfo[1], oldEquipInfo[2]);
													MessageBox.showToast("\u66ff\u6362\u6210\u529f");
													messageTimer = 30;
												}
												else
												{
													MessageBox.showToast("\u88c5\u5907\u6210\u529f");
													messageTimer = 30;
												}
												{
													int savedHp = currentMember.hp;
													int savedMp = currentMember.mp;
													currentMember.equipSlots[equipSlot][0] = equippedInfo[0];
													currentMember.equipSlots[equipSlot][1] = equippedInfo[1];
													currentMember.equipSlots[equipSlot][2] = equippedInfo[2];
													if (savedHp > currentMember.maxHp())
														currentMember.setHp(currentMember.maxHp());
													if (savedMp > currentMember.maxMp())
														currentMember.setMp(currentMember.maxMp());
												}
												break;
										}
										// After a successful change, the cursor returns to slot
										// selection with the picker reset.
										tabLevel = 2;
										equipSlot = 0;
										scrollOffset = 0;
										equipPage = 0;
										setSlideState(3);
										break;
									}
									case -2:
									case 56:
										// Down moves the cursor through rows 0 to 4, then scrolls.
										// For example, with 6 weapons the cursor stops at row 4
										// (index 3), and scrollOffset then grows to 2, reaching
										// index 5, the last one.
										if (equipPage < 4)
										{
											switch (equipSlot)
											{
												case 0:
													if (equipPage - 1 < GameContext.getInstance().getWeaponCount() - 1)
														equipPage++;
													break;
												default:
													if (equipPage - 1 < GameContext.getInstance().getGearCount() - 1)
														equipPage++;
													break;
											}
										}
										else
										{
											switch (equipSlot)
											{
												case 0:
													if (scrollOffset + equipPage - 1 < GameContext.getInstance().getWeaponCount() - 1)
														scrollOffset++;
													break;
												default:
													if (scrollOffset + equipPage - 1 < GameContext.getInstance().getGearCount() - 1)
														scrollOffset++;
													break;
											}
										}
										// The title updates to the entry now under the cursor. It
										// is blank when the list is empty.
										switch (equipSlot)
										{
											case 0:
												if (GameContext.getInstance().getWeaponCount() > 0)
												{
													setDetailByIndex(0, GameContext.getInstance().getEquipAt(scrollOffset + equipPage - 1)[0]);
													break;
												}
												setDetailByIndex(-1, -1);
												break;
											default:
												if (GameContext.getInstance().getGearCount() > 0)
												{
													setDetailByIndex(1, GameContext.getInstance().getGearAt(scrollOffset + equipPage - 1)[0]);
													break;
												}
												setDetailByIndex(-1, -1);
												break;
										}
										break;
									case -1:
									case 50:
										// Up moves the cursor while scrolled until it reaches row
										// 1, then scrolls. At scrollOffset 0 it can move onto row
										// 0, the remove row.
										if (scrollOffset > 0)
										{
											if (equipPage > 1)
											{
												equipPage--;
											}
											else if (scrollOffset + equipPage > 0)
											{
												scrollOffset--;
											}
										}
										else if (equipPage > 0)
										{
											equipPage--;
										}
										else if (scrollOffset + equipPage > 0)
										{
											scrollOffset--;
										}
										// scrollOffset + equipPage > 0 means the cursor is on a
										// real entry, index 0 or more, whose title can load. The
										// remove row blanks the title.
										if (scrollOffset + equipPage > 0)
										{
											switch (equipSlot)
											{
												case 0:
													setDetailByIndex(0, GameContext.getInstance().getEquipAt(scrollOffset + equipPage - 1)[0]);
													break;
												default:
													setDetailByIndex(1, GameContext.getInstance().getGearAt(scrollOffset + equipPage - 1)[0]);
													break;
											}
											break;
										}
										setDetailByIndex(-1, -1);
										break;
									default:
										break;
								}
								break;
							default:
								break;
						}
					}
					break;
				case 4:// 背包道具
					// The bag tab has its own handler, keyed on the same shared tabLevel.
					handleKeyInState(keyCode);
					break;
				case 5:// 任务
					switch (tabLevel)
					{
						// Quest tab. At tabLevel 0, right opens the system tab and left opens the
						// bag.
						case 0:
							switch (keyCode)
							{
								case -7:
									quit();
									break;
								case -6:
								case -5:
								case 53:
									tabLevel = 1;
									setSlideState(3);
									loadMissionText(scrollOffset + listRow);
									break;
								case -4:
								case 54:
									subState = 6;
									setSlideState(3);
									break;
								case -3:
								case 52:
									subState = 4;
									loadDetailForTab(tabIndex, scrollOffset + listRow);
									setSlideState(3);
									break;
								default:
									break;
							}
							break;
						case 1:
							switch (keyCode)
							{
								case -7:
									tabLevel = 0;
									questScroll = 0;
									listRow = 0;
									setSlideState(3);
									subState = -1;
									break;
								case -2:
								case 56:
									// listRow is the visible row, 0..3, and questScroll is the
									// scroll. Both are bounded by GlobalState.unlockedCount.
									if (listRow < 3)
									{
										// For example, with unlockedCount 5 the cursor goes to row
										// 3, and questScroll then grows to 2, reaching index 5.
										// Entries 0 to unlockedCount are reachable, which is
										// unlockedCount + 1 rows.
										if (listRow < GlobalState.unlockedCount)
											listRow++;
										break;
									}
									if (questScroll + listRow < GlobalState.unlockedCount)
										questScroll++;
									break;
								case -1:
								case 50:
									if (listRow > 0)
									{
										listRow--;
										break;
									}
									if (questScroll > 0)
										questScroll--;
									break;
								default:
									break;
							}
							// The text reloads after any key at this level, including back, which
							// has reset the index to 0.
							loadMissionText(questScroll + listRow);
							break;
						default:
							break;
					}
					break;
				case 6:// 系统
					switch (tabLevel)
					{
						case 0:
							// System tab. At tabLevel 0, right wraps to the status tab and left
							// opens the quest tab.
							switch (keyCode)
							{
								case -7:
									quit();
									break;
								case -6:
								case -5:
								case 53:
									tabLevel = 1;
									setSlideState(3);
									break;
								case -4:
								case 54:
									subState = 0;
									setSlideState(3);
									break;
								case -3:
								case 52:
									subState = 5;
									setSlideState(3);
									break;
								default:
									break;
							}
							break;
						case 1:
							switch (keyCode)
							{
								case -7:
									tabLevel = 0;
									setSlideState(3);
									subIndex = 0;
									subState = -1;
									break;
								case -6:
								case -5:
								case 53:
									tabLevel = 2;
									setSlideState(3);
									break;
								case -2:
								case 56:
									// subIndex wraps over the three sections: volume, help and
									// exit.
									subIndex++;
									if (subIndex > 2)
										subIndex = 0;
									break;
								case -1:
								case 50:
									subIndex--;
									if (subIndex < 0)
										subIndex = 2;
									break;
								default:
									break;
							}
							break;
						case 2:
							switch (subIndex)
							{
								case 0:// 音量调节
									switch (keyCode)
									{
										case -7:
											tabLevel = 1;
											setSlideState(3);
											break;
										case -6:
										case -5:
										case 53:
											break;
										case -4:
										case 54:
											volumeLowered = false;
											volumeRaised = true;
											// Right adds 10, capped at 99. From 0 it also gives
											// the panel its sprite and shows it. For example, 90
											// goes to 99, and 99 stays at 99.
											if (volumeRaised && Audio.volume < 100)
											{
												if (Audio.volume == 0)
												{
													Audio.volume += 10;
													Audio.panel.setImage(Audio.panel.panelSprite);
													Audio.panel.refresh();
													Audio.panel.show();
												}
												else
												{
													Audio.volume += 10;
													if (Audio.volume > 99)
														Audio.volume = 99;
													Audio.panel.refresh();
												}
											}
											break;
										case -3:
										case 52:
											volumeLowered = true;
											volumeRaised = false;
											// Left takes 10 off, with a floor of 0, and hides the
											// panel at 0. For example, 99 steps to 89 and on down
											// to 9, then 0.
											if (volumeLowered && Audio.volume > 0)
											{
												Audio.volume -= 10;
												if (Audio.volume < 0)
													Audio.volume = 0;
												Audio.panel.refresh();
												if (Audio.volume == 0)
												{
													Audio.panel.hide();
												}
											}
											break;
										default:
											break;
									}
									break;
								case 1:// 帮助条目
									switch (keyCode)
									{
										case -7:
											tabLevel = 1;
											setSlideState(3);
											break;
										case -6:
										case -5:
										case 53:
											tabLevel = 3;
											setSlideState(3);
											helpOpen = true;
											// Help text is wrapped at '&' to width 174. helpTextHeight
											// is the total text height; for example, 5 lines with
											// fontHeight 12 give 70. helpScrollY starts from
											// helpWindowHeight.
											helpLines = MathUtil.wrapText(GameConfig.smallFont, GameConfig.helpTexts[cursorY], '&', 174);
											helpSlide = 0;
											helpTextHeight = helpLines.length * (GameConfig.fontHeight + 2);
											helpScrollY = helpWindowHeight;
											break;
										case -2:
										case 56:
											cursorY++;
											// The nine help entries wrap from 8 to 0 and from 0 to
											// 8.
											if (cursorY > 8)
												cursorY = 0;
											break;
										case -1:
										case 50:
											cursorY--;
											if (cursorY < 0)
												cursorY = 8;
											break;
										default:
											break;
									}
									break;
								case 2:// 是否退出
									switch (keyCode)
									{
										case -7:
											tabLevel = 1;
											setSlideState(3);
											columnIndex = 0;
											break;
										case -6:
										case -5:
										case 53:
											// Choice 0 leaves the game through Scene.switchTo(1,
											// -1) and clears the save flag and global state.
											// Choice 1 only returns to the row list.
											if (columnIndex == 0)
											{
												Scene.switchTo(1, -1);
												tabLevel = 0;
												GameState.saveFlag = 0;
												GameState.resetState();
												break;
											}
											tabLevel = 1;
											setSlideState(3);
											break;
										case -4:
										case 54:
											// Left and right toggle between the two choices, 0 and
											// 1.
											columnIndex++;
											if (columnIndex > 1)
												columnIndex = 0;
											break;
										case -3:
										case 52:
											columnIndex--;
											if (columnIndex < 0)
												columnIndex = 1;
											break;
										default:
											break;
									}
									break;
								default:
									break;
							}
							break;
						case 3:// 帮助文本
							switch (keyCode)
							{
								case -7:
									tabLevel = 2;
									// Clearing helpOpen makes drawListPanel slide the help rows
									// back up.
									helpOpen = false;
									setSlideState(3);
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
			return;
		case 1:
			handleKeyInput(keyCode);
			return;
		// The save screen uses subState 0 only. It reuses tabLevel as the slot index, 0..1, and
		// curStage as the step: 0 is choose, 1 is confirm.
		case 3:// 存档
			if (MessageBox.getToastState() == 0)
			{
				switch (subState)
				{
					case 0:
						switch (curStage)
						{
							case 0:// 选择存档位
								switch (keyCode)
								{
									case -7:
										tabLevel = 0;
										// Leaving the save screen slides the edges out and clears
										// the save flag.
										setSlideState(2);
										GameState.saveFlag = 0;
										break;
									case -6:
									case -5:
									case 53:
										// Confirm moves to the step that asks before writing the
										// slot.
										curStage = 1;
										break;
									case -2:
									case 56:
										// The two save slots are 0 and 1.
										if (tabLevel < 1)
											tabLevel++;
										break;
									case -1:
									case 50:
										if (tabLevel > 0)
											tabLevel--;
										break;
									default:
										break;
								}
								break;
							case 1:// 确认存档
								switch (keyCode)
								{
									case -7:
										// Backing out of the confirm step also closes the screen,
										// not only the prompt.
										curStage = 0;
										setSlideState(2);
										GameState.saveFlag = 0;
										break;
									case -6:
									case -5:
									case 53:
										curStage = 0;
										// The toast shows before the save runs.
										MessageBox.showToast("  \u5b58\u50a8\u6210\u529f  ");
										messageTimer = 30;
										// recalc runs before the three save calls. All of them
										// take the chosen slot tabLevel.
										PlayerData.recalc();
										PlayerData.saveSlot(tabLevel);
										PlayerData.flushSave();
										PlayerData.saveAll(tabLevel);
										break;
									default:
										break;
								}
								break;
							default:
								break;
						}
						break;
					default:
						break;
				}
			}
			return;
		case 4:
			// The mode 4 prompt handles its own keys and records the choice in curStage.
			handleMenuKey(keyCode);
			break;
		default:
			break;
		}
	}

    /**
     * Any left or right key clears hasChoice, hasTarget and pendingIndex before the mode dispatch.
     * After that, only mode 0 with subState 6, tabLevel 2 and subIndex 0 reacts. The digit keys '2',
     * '4', '5', '6' and '8' (character codes 50 to 56) are handled together with the negative
     * codes.
     */
    public final void onKeyEvent(final int key) {
        switch (key) {
            case -4:
            case 54: {
                this.hasChoice = false;
                this.hasTarget = false;
                this.pendingIndex = 0;
                break;
            }
            case -3:
            case 52: {
                this.hasChoice = false;
                this.hasTarget = false;
                this.pendingIndex = 0;
                break;
            }
            default: {
                break;
            }
        }
        switch (mode) {
            case 0: {
                switch (Assets.subState) {
                    case 0: {
                        return;
                    }
                    case 1: {
                        return;
                    }
                    case 2: {
                        return;
                    }
                    case 3: {
                        return;
                    }
                    case 4: {
                        return;
                    }
                    case 5: {
                        return;
                    }
                    case 6: {
                        switch (tabLevel) {
                            case 0: {
                                return;
                            }
                            case 1: {
                                return;
                            }
                            case 2: {
                                switch (this.subIndex) {
                                    case 0: {
                                        switch (key) {
                                            case -7: {
                                                // At the volume row, -7 only sets tabLevel back to
                                                // 1, without restarting the slide.
                                                tabLevel = 1;
                                                break;
                                            }
                                            case -6:
                                            case -5:
                                            case 53: {
                                                return;
                                            }
                                            // Moving left or right drops either volume
                                            // flag.
                                            case -4:
                                            case 54: {
                                                this.volumeLowered = false;
                                                this.volumeRaised = false;
                                                return;
                                            }
                                            case -3:
                                            case 52: {
                                                this.volumeLowered = false;
                                                this.volumeRaised = false;
                                                return;
                                            }
                                            default: {
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * This handles a key for the current tabLevel screen: 0 is the top menu, 1 the tab list, 2 the
     * item list, 3 the confirmation and 4 target selection. A labelled break and a plain break
     * followed by return both end the method, because nothing follows the outer switch.
     */
    private void handleKeyInState(final int key) {
        dispatch:
        switch (tabLevel) {
            case 0: {
                switch (key) {
                    case -7: {
                        this.quit();
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: {
                        // The bag opens at tabLevel 1, where left and right switch category.
                        tabLevel = 1;
                        this.setSlideState(3);
                        break dispatch;
                    }
                    case -4:
                    case 54: {
                        // At tabLevel 0, right opens the quest tab and left opens the equipment
                        // tab.
                        Assets.subState = 5;
                        this.setSlideState(3);
                        break dispatch;
                    }
                    case -3:
                    case 52: {
                        Assets.subState = 3;
                        this.setSlideState(3);
                        break dispatch;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 1: {
                switch (key) {
                    case -7: {
                        tabLevel = 0;
                        this.setSlideState(3);
                        // Back to level 0 reloads the detail of row 0 of the current category and
                        // returns to the tab list.
                        this.loadDetailForTab(this.tabIndex, 0);
                        Assets.subState = -1;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: {
                        if (this.tabIndex != 3) {
                            tabLevel = 2;
                            // The detail is loaded for the absolute row, which is scrollOffset +
                            // listRow and not the visible row alone.
                            this.loadDetailForTab(this.tabIndex, this.scrollOffset + this.listRow);
                            this.setSlideState(3);
                            break dispatch;
                        }
                        break;
                    }
                    case -4:
                    case 54: {
                        // The three bag categories (consumables, weapons, gear) wrap, and the
                        // cursor and scroll reset so the new list starts at the top.
                        ++this.tabIndex;
                        if (this.tabIndex > 2) {
                            this.tabIndex = 0;
                        }
                        this.listRow = 0;
                        this.scrollOffset = 0;
                        this.loadDetailForTab(this.tabIndex, this.scrollOffset + this.listRow);
                        break dispatch;
                    }
                    case -3:
                    case 52: {
                        --this.tabIndex;
                        if (this.tabIndex < 0) {
                            this.tabIndex = 2;
                        }
                        this.listRow = 0;
                        this.scrollOffset = 0;
                        this.loadDetailForTab(this.tabIndex, this.scrollOffset + this.listRow);
                        break dispatch;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 2: {
                switch (key) {
                    case -7: {
                        tabLevel = 1;
                        this.listRow = 0;
                        this.scrollOffset = 0;
                        this.setSlideState(3);
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: {
                        switch (this.tabIndex) {
                            case 0: {
                                // Only the consumables category has a confirm step, and only when
                                // it holds something. Weapons and gear ignore confirm here.
                                if (GameContext.getInstance().getOwnedEffectCount() != 0) {
                                    tabLevel = 3;
                                    this.setSlideState(3);
                                    final int itemId = GameContext.getInstance().getOwnedEffect(this.scrollOffset + this.listRow)[0];
                                    // Column 1 of the effect data decides how the target dialog
                                    // highlights: 1 highlights the targetSlot row alone, and any
                                    // other value sets itemUnusable, which highlights every active
                                    // member.
                                    if (UnitTable.getEffectData(itemId)[1] != 1) {
                                        this.itemUnusable = true;
                                        break;
                                    }
                                    this.itemUnusable = false;
                                }
                                return;
                            }
                            default: {
                                break;
                            }
                        }
                        break dispatch;
                    }
                    case -2:
                    case 56: {
                        // the cursor moves down to row 4, after that the list scrolls
                        switch (this.tabIndex) {
                            case 0: {
                                // The cursor moves through rows 0 to 4, then the list scrolls. For
                                // example, with 7 owned items the cursor stops at row 4 and
                                // scrollOffset grows to 2, reaching index 6.
                                if (this.listRow < 4) {
                                    if (this.listRow < GameContext.getInstance().getOwnedEffectCount() - 1) {
                                        ++this.listRow;
                                    }
                                    break;
                                }
                                if (this.scrollOffset + this.listRow < GameContext.getInstance().getOwnedEffectCount() - 1) {
                                    ++this.scrollOffset;
                                }
                                break;
                            }
                            case 1: {
                                if (this.listRow < 4) {
                                    if (this.listRow < GameContext.getInstance().getWeaponCount() - 1) {
                                        ++this.listRow;
                                    }
                                    break;
                                }
                                if (this.scrollOffset + this.listRow < GameContext.getInstance().getWeaponCount() - 1) {
                                    ++this.scrollOffset;
                                }
                                break;
                            }
                            case 2: {
                                if (this.listRow < 4) {
                                    if (this.listRow < GameContext.getInstance().getGearCount() - 1) {
                                        ++this.listRow;
                                    }
                                    break;
                                }
                                if (this.scrollOffset + this.listRow < GameContext.getInstance().getGearCount() - 1) {
                                    ++this.scrollOffset;
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        this.loadDetailForTab(this.tabIndex, this.scrollOffset + this.listRow);
                        break dispatch;
                    }
                    case -1:
                    case 50: {
                        // Up moves the cursor first, then scrolls back. At the top of the list
                        // nothing changes.
                        if (this.listRow > 0) {
                            --this.listRow;
                        } else if (this.scrollOffset > 0) {
                            --this.scrollOffset;
                        }
                        this.loadDetailForTab(this.tabIndex, this.scrollOffset + this.listRow);
                        break dispatch;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 3: {
                switch (key) {
                    case -7: {
                        tabLevel = 2;
                        this.confirmIndex = 0;
                        this.setSlideState(3);
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: {
                        // Choice 0 opens the target dialog at (88, 110) sized 140 by 120. Choice 1
                        // returns to the list.
                        if (this.confirmIndex == 0) {
                            tabLevel = 4;
                            this.setSlideState(3);
                            MessageBox.showDialog(88, 110, 140, 120);
                            MessageBox.setDialogState(3);
                            break dispatch;
                        }
                        tabLevel = 2;
                        this.confirmIndex = 0;
                        this.setSlideState(3);
                        break dispatch;
                    }
                    case -2:
                    case 56: {
                        // The two choices toggle, from 1 back to 0 and from 0 to 1.
                        ++this.confirmIndex;
                        if (this.confirmIndex > 1) {
                            this.confirmIndex = 0;
                            break dispatch;
                        }
                        break;
                    }
                    case -1:
                    case 50: {
                        --this.confirmIndex;
                        if (this.confirmIndex < 0) {
                            this.confirmIndex = 1;
                            break dispatch;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 4: {
                switch (key) {
                    case -7: {
                        // Backing out resets targetSlot so the next use starts with the primary
                        // member selected.
                        tabLevel = 2;
                        this.confirmIndex = 0;
                        this.targetSlot = 0;
                        this.setSlideState(3);
                        MessageBox.setDialogState(0);
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: {
                        // The item is the entry under the cursor, at absolute index scrollOffset +
                        // listRow in the item list.
                        final int itemId = GameContext.getInstance().getOwnedEffect(this.scrollOffset + this.listRow)[0];
                        GameUnit unit = null;
                        // targetSlot is kept between 0 and 2, so exactly one of the three party
                        // members is chosen.
                        switch (this.targetSlot) {
                            case 0: {
                                unit = GlobalState.primaryUnit;
                                break;
                            }
                            case 1: {
                                unit = GlobalState.secondaryUnit;
                                break;
                            }
                            case 2: {
                                unit = GlobalState.tertiaryUnit;
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // Checks by item id refuse an item that would change nothing. They show a
                        // toast and return, keeping the dialog open: ids 0 and 1 need hp below
                        // max, 2 and 3 need mp below max, and 4 and 18 need a dead target.
                        switch (itemId) {
                            case 0:
                            case 1: {
                                if (unit.hp == unit.maxHp()) {
                                    MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 2:
                            case 3: {
                                if (unit.mp == unit.maxMp()) {
                                    MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 4:
                            case 18: {
                                if (!unit.dead) {
                                    MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 5:
                            case 6: {
                                // look for a party member who can use it
                                int slot = 3;
                                while (true) {
                                    if (slot >= 6) {
                                        break;
                                    }
                                    switch (slot) {
                                        case 3: {
                                            unit = GlobalState.primaryUnit;
                                            break;
                                        }
                                        case 4: {
                                            unit = GlobalState.secondaryUnit;
                                            break;
                                        }
                                        case 5: {
                                            unit = GlobalState.tertiaryUnit;
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                    if (unit.active && unit.hp != unit.maxHp()) {
                                        break;
                                    }
                                    if (slot == 5) {
                                        MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                        this.messageTimer = 30;
                                        return;
                                    }
                                    ++slot;
                                }
                                break;
                            }
                            case 7:
                            case 8: {
                                // Ids 7 and 8 run the same scan for a member missing mp.
                                int slot = 3;
                                while (true) {
                                    if (slot >= 6) {
                                        break;
                                    }
                                    switch (slot) {
                                        case 3: {
                                            unit = GlobalState.primaryUnit;
                                            break;
                                        }
                                        case 4: {
                                            unit = GlobalState.secondaryUnit;
                                            break;
                                        }
                                        case 5: {
                                            unit = GlobalState.tertiaryUnit;
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                    if (unit.active && unit.mp != unit.maxMp()) {
                                        break;
                                    }
                                    if (slot == 5) {
                                        MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                        this.messageTimer = 30;
                                        return;
                                    }
                                    ++slot;
                                }
                                break;
                            }
                            case 9: {
                                // Ids 9 and 11 check the chosen target alone and need hp or mp
                                // below max.
                                if (unit.mp == unit.maxMp() && unit.hp == unit.maxHp()) {
                                    MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 10: {
                                // Id 10 scans the party for an active member missing hp or mp.
                                int slot = 3;
                                while (true) {
                                    if (slot >= 6) {
                                        break;
                                    }
                                    switch (slot) {
                                        case 3: {
                                            unit = GlobalState.primaryUnit;
                                            break;
                                        }
                                        case 4: {
                                            unit = GlobalState.secondaryUnit;
                                            break;
                                        }
                                        case 5: {
                                            unit = GlobalState.tertiaryUnit;
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                    if (unit.active && (unit.mp != unit.maxMp() || unit.hp != unit.maxHp())) {
                                        break;
                                    }
                                    if (slot == 5) {
                                        MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                        this.messageTimer = 30;
                                        return;
                                    }
                                    ++slot;
                                }
                                break;
                            }
                            case 11: {
                                if (unit.mp == unit.maxMp() && unit.hp == unit.maxHp()) {
                                    MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 12: {
                                // The same scan over the members, slot 3 to 5, for one missing hp or
                                // mp.
                                for (int slot = 3; slot < 6 && (!(unit = GlobalState.unit(slot - 3)).active || unit.mp == unit.maxMp() && unit.hp == unit.maxHp()); ++slot) {
                                    if (slot == 5) {
                                        MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                        this.messageTimer = 30;
                                        return;
                                    }
                                }
                                break;
                            }
                            case 13: {
                                // Ids 13 to 16 each need their own ailment to be above zero.
                                if (unit.poison <= 0) {
                                    MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 14: {
                                if (unit.stun <= 0) {
                                    MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 15: {
                                if (unit.seal <= 0) {
                                    MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 16: {
                                if (unit.confusion <= 0) {
                                    MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 17: {
                                // Id 17 is allowed when any one of the four ailments is above
                                // zero.
                                if (unit.confusion <= 0 && unit.seal <= 0 && unit.poison <= 0 && unit.stun <= 0) {
                                    MessageBox.showToast("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // This switch returns, so a confirmed use never runs on into the down key
                        // case below. A revive (row[4] 22) has passed the dead check above.
                        switch (UnitTable.getEffectData(itemId)[4]) {
                            default: {
                                MessageBox.showToast("\u4f7f\u7528\u6210\u529f");
                                this.messageTimer = 30;
                                // This effect switch uses the same row as the check above. Ids 9
                                // to 12 clear one ailment each, and 46 clears all four.
                                final int[] row = UnitTable.getEffectData(itemId);
                                // The effect applies to the targetSlot member, not to a member
                                // found by the scans above.
                                GameUnit target = null;
                                switch (this.targetSlot) {
                                    case 0: {
                                        target = GlobalState.primaryUnit;
                                        break;
                                    }
                                    case 1: {
                                        target = GlobalState.secondaryUnit;
                                        break;
                                    }
                                    case 2: {
                                        target = GlobalState.tertiaryUnit;
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                switch (row[4]) {
                                    case 9: {
                                        target.poison = 0;
                                        break;
                                    }
                                    case 10: {
                                        target.stun = 0;
                                        break;
                                    }
                                    case 11: {
                                        target.seal = 0;
                                        break;
                                    }
                                    case 12: {
                                        target.confusion = 0;
                                        break;
                                    }
                                    case 16: {
                                        target.maxHp();
                                        target.maxMp();
                                        target.setHp(0);
                                        target.setMp(0);
                                        break;
                                    }
                                    case 20: {
                                        // Kind 20 fills hp and mp for every member present and
                                        // alive, whatever targetSlot is.
                                        if (GlobalState.primaryUnit != null && !GlobalState.primaryUnit.dead) {
                                            final int maxHp = GlobalState.primaryUnit.maxHp();
                                            final int maxMp = GlobalState.primaryUnit.maxMp();
                                            GlobalState.primaryUnit.setHp(maxHp);
                                            GlobalState.primaryUnit.setMp(maxMp);
                                        }
                                        if (GlobalState.secondaryUnit != null && !GlobalState.secondaryUnit.dead) {
                                            final int maxHp = GlobalState.secondaryUnit.maxHp();
                                            final int maxMp = GlobalState.secondaryUnit.maxMp();
                                            GlobalState.secondaryUnit.setHp(maxHp);
                                            GlobalState.secondaryUnit.setMp(maxMp);
                                        }
                                        if (GlobalState.tertiaryUnit != null && !GlobalState.tertiaryUnit.dead) {
                                            final int maxHp = GlobalState.tertiaryUnit.maxHp();
                                            final int maxMp = GlobalState.tertiaryUnit.maxMp();
                                            GlobalState.tertiaryUnit.setHp(maxHp);
                                            GlobalState.tertiaryUnit.setMp(maxMp);
                                        }
                                        break;
                                    }
                                    case 22: {
                                        // revive with a percentage of the maximum values
                                        final int hp = target.maxHp() * row[5] / 100;
                                        final int mp = target.maxMp() * row[5] / 100;
                                        target.setDead(false);
                                        target.setHp(hp);
                                        target.setMp(mp);
                                        break;
                                    }
                                    case 46: {
                                        target.poison = 0;
                                        target.stun = 0;
                                        target.seal = 0;
                                        target.confusion = 0;
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                // row[1] == 1 targets one member, otherwise the whole party
                                if (row[1] == 1) {
                                    if (row[2] > 0) {
                                        target.setHp(row[2]);
                                    }
                                    if (row[3] > 0) {
                                        target.setMp(row[3]);
                                    }
                                } else {
                                    if (row[2] > 0) {
                                        final int amount = row[2];
                                        GlobalState.primaryUnit.setHp(amount);
                                        GlobalState.secondaryUnit.setHp(amount);
                                        GlobalState.tertiaryUnit.setHp(amount);
                                    }
                                    if (row[3] > 0) {
                                        final int amount = row[3];
                                        GlobalState.primaryUnit.setMp(amount);
                                        GlobalState.secondaryUnit.setMp(amount);
                                        GlobalState.tertiaryUnit.setMp(amount);
                                    }
                                }
                                // The count before removal tells whether the stack ran out. When
                                // the count drops, the list has shrunk, so the cursor returns to
                                // the top, the detail reloads and the dialog closes.
                                final int itemCount = GameContext.getInstance().getOwnedEffectCount();
                                GameContext.getInstance().removeItem(this.scrollOffset + this.listRow, 1);
                                if (itemCount != GameContext.getInstance().getOwnedEffectCount()) {
                                    this.scrollOffset = 0;
                                    this.listRow = 0;
                                    this.loadDetailForTab(this.tabIndex, this.scrollOffset + this.listRow);
                                    tabLevel = 2;
                                    this.confirmIndex = 0;
                                    this.targetSlot = 0;
                                    this.setSlideState(3);
                                    MessageBox.setDialogState(0);
                                }
                                // With the bag now empty, the screen falls back to the category
                                // row.
                                if (GameContext.getInstance().getOwnedEffectCount() <= 0) {
                                    tabLevel = 1;
                                    this.confirmIndex = 0;
                                    this.targetSlot = 0;
                                    this.setSlideState(3);
                                    MessageBox.setDialogState(0);
                                    return;
                                }
                                // Otherwise the dialog stays open at tabLevel 4, so another unit
                                // can be used at once.
                                this.confirmIndex = 0;
                                this.setSlideState(3);
                                return;
                            }
                        }
                    }
                    case -2:
                    case 56: {
                        // targetSlot cycles 0 to 2. A locked member is skipped by sending the same
                        // key again through handleKey, which moves one more slot. Slot 0 is never
                        // skipped, so a repeat through this branch stops there at the latest. For
                        // example, with both later members locked, pressing down from 0 goes to 1,
                        // is resent to 2, and is resent again to 0.
                        ++this.targetSlot;
                        if (this.targetSlot > 2) {
                            this.targetSlot = 0;
                        }
                        switch (this.targetSlot) {
                            case 0: {
                                break dispatch;
                            }
                            case 1: {
                                if (!GlobalState.secondaryUnit.active) {
                                    this.handleKey(-2);
                                    break dispatch;
                                }
                                break;
                            }
                            case 2: {
                                if (!GlobalState.tertiaryUnit.active) {
                                    this.handleKey(-2);
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        return;
                    }
                    case -1:
                    case 50: {
                        // Up mirrors down: from 0 it wraps to 2, and a locked slot sends -1 again.
                        // The resent key goes through handleKey, which routes back here because
                        // mode, subState and tabLevel have not changed.
                        --this.targetSlot;
                        if (this.targetSlot < 0) {
                            this.targetSlot = 2;
                        }
                        switch (this.targetSlot) {
                            case 0: {
                                break dispatch;
                            }
                            case 1: {
                                if (!GlobalState.secondaryUnit.active) {
                                    this.handleKey(-1);
                                    break dispatch;
                                }
                                break;
                            }
                            case 2: {
                                if (!GlobalState.tertiaryUnit.active) {
                                    this.handleKey(-1);
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        return;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

	/**
	 * Shop keys, ignored while a toast shows. The buy side (subState 0) uses tabLevel 0, 2 and 3,
	 * and the sell side (subState 1) adds level 1 to pick a category.
	 */
	private void handleKeyInput(int key) {
		// 如果有消息框显示 直接返回
		if (MessageBox.getToastState() != 0)
			return;
		switch (subState) {
		case 0: // 购买
			switch (tabLevel) {
			case 0: // 第一级选项
				switch (key) {
				case -7:
					// 关闭
					quit();
					MessageBox.setDialogState(0);
					break;
				case -6:
				case -5:
				case 53:
					// Buying goes from the side tabs straight to the list of the current category,
					// loading row 0.
					tabLevel = 2;
					setSlideState(3);
					// 查看物品详情
					loadStoreDetail(tabIndex, 0);
					break;
				case -4:
				case 54:
					// 切换到贩卖
					subState = 1;
					listRow = 0;
					scrollOffset = 0;
					tabLevel = 0;
					tabIndex = 0;
					break;
				case -3:
				case 52:
					// 切换到贩卖
					subState = 1;
					listRow = 0;
					scrollOffset = 0;
					tabLevel = 0;
					tabIndex = 0;
					break;
				}
				break;
			case 2: // 查看物品列表
				switch (key) {
				// 将光标移到上一个物品
				case -1:
				case 50:
					// Up moves the cursor first, then scrolls back, and reloads the shop detail
					// for the new index.
					if (listRow > 0)
						listRow--;
					else if (scrollOffset > 0)
						scrollOffset--;
					// 查看物品详细信息
					loadStoreDetail(tabIndex, scrollOffset + listRow);
					break;
				// 将光标移到下一个物品
				case -2:
				case 56:
					switch (tabIndex) {
					case 0:
						// The list shows a five-row window. listRow moves within rows 0 to 4,
						// and scrollOffset grows only once the cursor sits on row 4. The entry
						// index is always scrollOffset + listRow and stops at count - 1. With 8
						// entries the cursor reaches row 4 and scrollOffset reaches 3, which gives
						// index 7.
						if (listRow < 4) {
							if (listRow < GameContext.getInstance().getShopEffectCount()
									- 1)
								listRow++;
						} else if (scrollOffset + listRow < GameContext.getInstance().getShopEffectCount()
								- 1) {
							scrollOffset++;
						}
						break;
					case 1:
						if (listRow < 4) {
							if (listRow < GameContext.getInstance().getShopItemCount()
									- 1)
								listRow++;
						} else if (scrollOffset + listRow < GameContext.getInstance().getShopItemCount()
								- 1) {
							scrollOffset++;
						}
						break;
					case 2:
						if (listRow < 4) {
							if (listRow < GameContext.getInstance().getShopSkillCount()
									- 1)
								listRow++;
						} else if (scrollOffset + listRow < GameContext.getInstance().getShopSkillCount()
								- 1) {
							scrollOffset++;
						}
						break;
					}
					// 查看物品详细信息
					loadStoreDetail(tabIndex, scrollOffset + listRow);
					break;
				case -6:
				case -5:
				case 53:
					// 查看物品数量选择
					tabLevel = 3;
					// 展开数量栏
					MessageBox.showDialog(88, 110, 132, 78);
					MessageBox.setDialogState(3);
					setSlideState(3);
					break;
				case -7:
					// 返回
					tabLevel = 0;
					setSlideState(3);
					MessageBox.setDialogState(0);
					break;

				}
				break;
			// 数量选择
			case 3:
				switch (key) {
				case 52:
				case -3:
					// Left and right are ignored here. The quantity changes in drawCountPanel
					// through hasChoice and hasTarget.
					break;
				case 54:
				case -4:
					break;
				case -7:
					// 商品重置为1
					quantity = 1;
					tabLevel = 2;
					setSlideState(3);
					break;
				case -6:
				case -5:
				case 53:
					if (quantity == 0)
						return;
					// 移除数量栏
					setSlideState(3);
					// 判断金币情况
					int requiredGold = 0;
					switch (tabIndex) {
					case 0:
						// 决策是否有足够的金币购买物品
						if ((requiredGold = UnitTable
								.getEffectData(GameContext
										.getInstance()
										.getShopEffect(scrollOffset
												+ listRow)[0])[7]
								* quantity) < GameContext.gold) {
							// 扣除金币
							GameContext
									.getInstance()
									.addGold(-requiredGold);
							// 购买背包道具
							GameContext
									.getInstance()
									.addItem(GameContext
											.getInstance()
											.getShopEffect(scrollOffset
													+ listRow)[0],
											quantity);
							// 返回到查看物品列表
							tabLevel = 2;
							MessageBox.showToast("  \u8d2d\u4e70\u6210\u529f  ");
							messageTimer = 30;
						} else {
							// While the mall is on (Progress.mallEnabled), a shortfall raises
							// confirmPopupOpen instead of the "not enough gold" message. Both
							// paths return to the list.
							if (Progress.mallEnabled) {
								tabLevel = 2;
								confirmPopupOpen = true;
							} else {
								tabLevel = 2;
								MessageBox.showToast("  \u91d1\u94b1\u4e0d\u8db3  ");
								messageTimer = 30;
							}
						}
						break;
					case 1:
						// 决策是否有足够的金币购买物品
						if ((requiredGold = UnitTable.getItemData(GameContext.getInstance().getShopItem(
								scrollOffset + listRow)[0])[24]
								* quantity) < GameContext.gold) {
							// 扣除金币
							GameContext.getInstance().addGold(-requiredGold);
							// 购买背包武器
							for (int i = 0; i < quantity; i++) {
								// Each bought weapon is added by one equip(id, 1, 0) call per
								// unit, the same call that returns an unequipped weapon to the
								// list.
								GameContext
										.getInstance()
										.equip(GameContext
												.getInstance()
												.getShopItem(scrollOffset
														+ listRow)[0],
												1, 0);
							}
							// 返回到查看物品列表
							tabLevel = 2;
							MessageBox.showToast("  \u8d2d\u4e70\u6210\u529f  ");
							messageTimer = 30;
						} else {
							if (Progress.mallEnabled) {
								tabLevel = 2;
								confirmPopupOpen = true;
							} else {
								tabLevel = 2;
								MessageBox.showToast("  \u91d1\u94b1\u4e0d\u8db3  ");
								messageTimer = 30;
							}
						}
						break;
					case 2:
						// 决策是否有足够的金币购买物品
						if ((requiredGold = UnitTable.getSkillData(GameContext.getInstance().getShopSkill(
								scrollOffset + listRow)[0])[17]
								* quantity) < GameContext.gold) {
							// 扣除金币
							GameContext.getInstance().addGold(-requiredGold);
							// 购买背包防具
							for (int i = 0; i < quantity; i++) {
								GameContext
										.getInstance()
										.storeGear(GameContext
												.getInstance()
												.getShopSkill(scrollOffset
														+ listRow)[0],
												1, 0);
							}
							// 返回到查看物品列表
							tabLevel = 2;
							MessageBox.showToast("  \u8d2d\u4e70\u6210\u529f  ");
							messageTimer = 30;
						} else {
							if (Progress.mallEnabled) {
								tabLevel = 2;
								confirmPopupOpen = true;
							} else {
								tabLevel = 2;
								MessageBox.showToast("  \u91d1\u94b1\u4e0d\u8db3  ");
								messageTimer = 30;
							}
						}
						break;
					}
					// 数量重置为1
					quantity = 1;
					break;
				}
				break;
			}
			break;
		case 1: // 贩卖
			switch (tabLevel) {
			case 0:
				switch (key) {
				case -7:
					// 关闭菜单
					Game.resultCode = 0;
					setSlideState(2);
					break;
				case -6:
				case -5:
				case 53:
					// 进入类型选择
					tabLevel = 1;
					setSlideState(3);
					break;
				case -4:
				case 54:
					// 切换到购买
					subState = 0;
					tabLevel = 0;
					// Returns to the buy side on the category saved in menuState by setState.
					tabIndex = menuState;
					listRow = 0;
					scrollOffset = 0;
					break;
				case -3:
				case 52:
					// 切换到购买
					subState = 0;
					tabLevel = 0;
					tabIndex = menuState;
					listRow = 0;
					scrollOffset = 0;
					break;
				}
				break;
			case 1: // 选择物品类型
				switch (key) {
				case 52:
				case -3:
					// The three sell categories wrap, and the list position resets for each.
					tabIndex--;
					if (tabIndex < 0)
						tabIndex = 2;
					listRow = 0;
					scrollOffset = 0;
					break;
				case 54:
				case -4:
					tabIndex++;

					if (tabIndex > 2)
						tabIndex = 0;
					listRow = 0;
					scrollOffset = 0;
					break;
				case -6:
				case -5:
				case 53:
					// 查看物品详细信息
					setSlideState(3);
					switch (tabIndex) {
					case 0:
						// The list opens only for a non-empty category. Otherwise tabLevel stays at 1
						// and a "nothing here" message shows.
						if (GameContext.getInstance().getOwnedEffectCount() != 0) {
							// 查看物品列表
							tabLevel = 2;
						} else {
							MessageBox.showToast("  \u6ca1\u6709\u7269\u54c1  ");
							messageTimer = 30;
						}
						break;
					case 1:
						if (GameContext.getInstance().getWeaponCount() != 0) {
							// 查看物品列表
							tabLevel = 2;
						} else {
							MessageBox.showToast("  \u6ca1\u6709\u7269\u54c1  ");
							messageTimer = 30;
						}
						break;
					case 2:
						if (GameContext.getInstance().getGearCount() != 0) {
							// 查看物品列表
							tabLevel = 2;
						} else {
							MessageBox.showToast("  \u6ca1\u6709\u7269\u54c1  ");
							messageTimer = 30;
						}
						break;
					}
					// Loads the detail of the first entry. loadDetailForTab handles an empty
					// category by hiding the title.
					loadDetailForTab(tabIndex,
							scrollOffset + listRow);
					break;
				case -7:
					// 返回
					tabLevel = 0;
					setSlideState(3);
					break;
				}
				break;
			case 2: // 查看物品列表
				switch (key) {
				// 将光标移到上一个物品
				case -1:
				case 50:
					// Up on the sell list moves the cursor first, then scrolls back.
					if (listRow > 0)
						listRow--;
					else if (scrollOffset > 0)
						scrollOffset--;
					// 查看物品详细信息
					loadDetailForTab(tabIndex, scrollOffset + listRow);
					break;
				// 将光标移到下一个物品
				case -2:
				case 56:
					switch (tabIndex) {
					case 0:
						// Down on the sell list follows the same five-row window, bounded by the
						// owned count of each category.
						if (listRow < 4) {
							if (listRow < GameContext.getInstance().getOwnedEffectCount()
									- 1)
								listRow++;
						} else if (scrollOffset + listRow < GameContext.getInstance().getOwnedEffectCount()
								- 1) {
							scrollOffset++;
						}
						break;
					case 1:
						if (listRow < 4) {
							if (listRow < GameContext.getInstance().getWeaponCount()
									- 1)
								listRow++;
						} else if (scrollOffset + listRow < GameContext.getInstance().getWeaponCount()
								- 1) {
							scrollOffset++;
						}
						break;
					case 2:
						if (listRow < 4) {
							if (listRow < GameContext.getInstance().getGearCount()
									- 1)
								listRow++;
						} else if (scrollOffset + listRow < GameContext.getInstance().getGearCount()
								- 1) {
							scrollOffset++;
						}
						break;
					}
					// 查看物品详细信息
					loadDetailForTab(tabIndex, scrollOffset + listRow);
					break;
				case -6:
				case -5:
				case 53:
					// 决策是否停留当前页面
					switch (tabIndex) {
					case 0:
						// The quantity dialog opens only when the category holds something.
						if (GameContext.getInstance().getOwnedEffectCount() != 0) {
							// 查看物品数量选择
							tabLevel = 3;
							// 展开数量栏
							MessageBox.showDialog(88, 110, 132, 78);
							MessageBox.setDialogState(3);
							setSlideState(3);
						}
						break;
					case 1:
						if (GameContext.getInstance().getWeaponCount() != 0) {
							// 查看物品数量选择
							tabLevel = 3;
							// 展开数量栏
							MessageBox.showDialog(88, 110, 132, 78);
							MessageBox.setDialogState(3);
							setSlideState(3);
						}
						break;
					case 2:
						if (GameContext.getInstance().getGearCount() != 0) {
							// 查看物品数量选择
							tabLevel = 3;
							// 展开数量栏
							MessageBox.showDialog(88, 110, 132, 78);
							MessageBox.setDialogState(3);
							setSlideState(3);
						}
						break;
					}
					break;
				case -7:
					// 返回到选择当前商品类型
					tabLevel = 1;
					setSlideState(3);
					break;

				}
				break;
			// 数量选择
			case 3:
				switch (key) {
				case 52:
				case -3:

					break;
				case 54:
				case -4:
					break;
				case -7:
					// 商品重置为1
					quantity = 1;
					tabLevel = 2;
					setSlideState(3);
					MessageBox.setDialogState(0);
					break;
				case -6:
				case -5:
				case 53:
					// 返回到查看物品列表
					tabLevel = 2;
					setSlideState(3);
					int requiredGold = 0;
					int itemId = 0;
					if (quantity == 0)
						return;
					switch (tabIndex) {
					case 0:
						// 处理出售
						itemId = GameContext.getInstance().getOwnedEffect(
								scrollOffset + listRow)[0];
						// The sale price is column 8 of the effect data times quantity.
						// checkUnlocked runs before removal and may return the item to the shop
						// list.
						requiredGold = UnitTable.getEffectData(GameContext.getInstance().getOwnedEffect(
								scrollOffset + listRow)[0])[8] * quantity;
						checkUnlocked(tabIndex, itemId);
						GameContext.getInstance()
								.addGold(requiredGold);
						GameContext.getInstance()
								.removeItem(scrollOffset + listRow,
										quantity);
						// 重置界面
						scrollOffset = 0;
						listRow = 0;
						quantity = 1;
						// 返回到选择当前商品类型
						if (GameContext.getInstance().getOwnedEffectCount() == 0) {
							tabLevel = 1;
						}
						MessageBox.showToast("  \u8d29\u5356\u6210\u529f  ");
						messageTimer = 30;
						break;
					case 1:
						// 处理出售
						requiredGold = UnitTable.getItemData(itemId = GameContext.getInstance().getEquipAt(
								scrollOffset + listRow)[0])[25] * quantity;
						checkUnlocked(tabIndex, itemId);
						GameContext.getInstance()
								.addGold(requiredGold);
						GameContext.getInstance()
								.unequip(scrollOffset + listRow);
						// 重置界面
						scrollOffset = 0;
						listRow = 0;
						quantity = 1;
						// 返回到选择当前商品类型
						if (GameContext.getInstance().getWeaponCount() == 0) {
							tabLevel = 1;
						}
						MessageBox.showToast("  \u8d29\u5356\u6210\u529f  ");
						messageTimer = 30;
						break;
					case 2:
						// 处理出售
						itemId = GameContext.getInstance().getGearAt(
								scrollOffset + listRow)[0];
						// Gear sells at column 18 of the skill data.
						requiredGold = UnitTable.getSkillData(GameContext.getInstance().getGearAt(
								scrollOffset + listRow)[0])[18] * quantity;
						checkUnlocked(tabIndex, itemId);
						GameContext.getInstance()
								.addGold(requiredGold);
						GameContext.getInstance()
								.removeGear(scrollOffset + listRow);
						// 重置界面
						scrollOffset = 0;
						listRow = 0;
						quantity = 1;
						// 返回到选择当前商品类型
						if (GameContext.getInstance().getGearCount() == 0) {
							tabLevel = 1;
						}
						MessageBox.showToast("  \u8d29\u5356\u6210\u529f  ");
						messageTimer = 30;
						break;
					}
					// The quantity dialog closes after any sale.
					MessageBox.setDialogState(0);
					break;
				}
				break;
			}
			break;
		}
	}

	/**
	 * tabLevel is held to 0 or 1 here. Confirming records it in curStage before the screen closes.
	 */
	private void handleMenuKey(int key) {

		if (MessageBox.getToastState() != 0)
			return;
		switch (key) {
		case -6:
		case -5:
		case 53:
			// The highlighted choice goes into curStage, where getDialogMode returns it after the
			// prompt closes.
			curStage = tabLevel;
			setSlideState(2);
			Game.resultCode = 0;
			break;
		case -2:
		case 56:
			// Only two choices exist, so tabLevel moves between 0 and 1 without wrapping.
			if (tabLevel < 1)tabLevel++;
			break;
		case -1:
		case 50:
			if (tabLevel > 0)tabLevel--;
			break;
		}
	}

	/**
	 * Steps from tab in the given direction, skipping any slot whose unit is null or not
	 * available, and wraps 2 to 0 or 0 to 2. Callers must make sure at least one of the three
	 * units is usable, since the search has no other stop. It also sets currentMember to the unit
	 * it lands on.
	 */
	private int selectTab(int direction, int tab) {

		if (direction == -1) {
			// For example, stepping forward from 0 with the secondary and tertiary units inactive
			// calls selectTab(1, 1), then (1, 2), then (1, 3), which wraps to 0 and returns 0.
			if (tab < 0)
				tab = 2;
			switch (tab) {
			case 0:
				if (GlobalState.primaryUnit == null
						|| !GlobalState.primaryUnit.active)
					return selectTab(direction, tab - 1);
				break;
			case 1:
				if (GlobalState.secondaryUnit == null
						|| !GlobalState.secondaryUnit.active)
					return selectTab(direction, tab - 1);
				break;
			case 2:
				if (GlobalState.tertiaryUnit == null
						|| !GlobalState.tertiaryUnit.active)
					return selectTab(direction, tab - 1);
				break;
			}
		} else {
			if (tab > 2)
				tab = 0;
			switch (tab) {
			case 0:
				if (GlobalState.primaryUnit == null
						|| !GlobalState.primaryUnit.active)
					return selectTab(direction, tab + 1);
				break;
			case 1:
				if (GlobalState.secondaryUnit == null
						|| !GlobalState.secondaryUnit.active)
					return selectTab(direction, tab + 1);
				break;
			case 2:
				if (GlobalState.tertiaryUnit == null
						|| !GlobalState.tertiaryUnit.active)
					return selectTab(direction, tab + 1);
				break;
			}
		}
		// The member the search lands on becomes currentMember.
		switch (tab) {
		case 0:
			currentMember = GlobalState.primaryUnit;
			break;
		case 1:
			currentMember = GlobalState.secondaryUnit;
			break;
		case 2:
			currentMember = GlobalState.tertiaryUnit;
			break;
		}
		return tab;
	}

	/**
	 * Only 0, 1 and 2 change currentMember. Any other value leaves it as it was.
	 */
	private void setTab(int tab) {

		switch (tab) {
		case 0:
			currentMember = GlobalState.primaryUnit;
			break;
		case 1:
			currentMember = GlobalState.secondaryUnit;
			break;
		case 2:
			currentMember = GlobalState.tertiaryUnit;
			break;
		}
	}

   /**
    * The two mall popups replace the whole screen and return early. Otherwise the current mode's
    * screen draws, then MessageBox.paintOverlay draws last over everything.
    */
   public final void paint(Graphics graphics, int x, int y) {
        int panelX;
        int panelY;
        int buffX;
        if (this.detailPopupOpen) {
          graphics.setColor(0);
          graphics.fillRect(0, 0, 176, 220);
          graphics.setColor(-1);
          graphics.setFont(GameConfig.smallFont);
          panelX = 88;
          panelY = 110;
          // Anchor 33 is BOTTOM|HCENTER, so both lines centre on x 88.
          graphics.drawString("经验不足", panelX, panelY, 33);
          graphics.drawString("是否进入商场购买", panelX, panelY + (GameConfig.fontHeight + 2), 33);
          // Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, which place the two choices in the
          // bottom corners of the 176 by 220 screen.
          graphics.drawString("是", 0, 218, 36);
          graphics.drawString("否", 176, 218, 40);
          return;
        }
        if (this.confirmPopupOpen) {
          graphics.setColor(0);
          graphics.fillRect(0, 0, 176, 220);
          graphics.setColor(-1);
          graphics.setFont(GameConfig.smallFont);
          panelX = 88;
          panelY = 110;
          graphics.drawString("金钱不足", panelX, panelY, 33);
          graphics.drawString("是否进入商场购买", panelX, panelY + (GameConfig.fontHeight + 2), 33);
          graphics.drawString("是", 0, 218, 36);
          graphics.drawString("否", 176, 218, 40);
          return;
        }
        label0:
        switch(Assets.mode) {
          case 0: {
            // The frame border starts 16 pixels above y.
            int frameY = y - 16;
            graphics.setColor(5910288);
            graphics.drawRect(x - 1, frameY - 1, 222, 232);
            graphics.setColor(16640189);
            graphics.fillRect(x, frameY + 16, 220, 213);
            // Every tab view draws from this origin, the same one passed as (x - 18, y - 28) to
            // drawPanel and the other panel methods.
            int left = x - 18;
            int top = y - 28;
            switch(Assets.subState) {
              case -1:
                graphics.setFont(GameConfig.smallFont);

                for(int i = 0; i < this.tabNames.length; ++i) {
                  if (i == Assets.selectedTab) {
                    graphics.setColor(230, 135, 78);
                  } else {
                    graphics.setColor(250, 200, 100);
                  }

                  // The seven names are centred on y 110: the first sits three rows above it. For
                  // example, fontHeight 12 gives 14-pixel rows, so the first name is at 68 and the
                  // seventh at 152.
                  graphics.drawString(this.tabNames[i], 88, 110 - 3 * (GameConfig.fontHeight + 2) + i * (GameConfig.fontHeight + 2), 33);
                }
                break;
              case 0:
                panelX = left + 61 - 8;
                panelY = top + 31;
                graphics.drawImage(MenuScreen.faceImages[this.selectedIndex], left + 18 + 17, top + 31 + 33, 3);

                for(int i = 0; i < 5; ++i) {

                  graphics.setColor(16304228);
                  // i << 4 gives rows 16 pixels apart.
                  graphics.fillRect(panelX, panelY + (i << 4), 141, 15);

                  graphics.drawImage(attrImages[i], panelX + 39, panelY + (i << 4) + 1, 24);

                  graphics.setColor(15046990);
                  graphics.fillRect(panelX + 42, panelY + 1 + (i << 4), 90, 13);

                }

                graphics.drawImage(this.hpBarImage, panelX + 42 + 2, panelY + 12 + 1, 36);
                graphics.setColor(13432932);
                // The fill is 84 * hp / maxHp wide, using integer division. For example, hp 50 of
                // 200 fills 21 pixels.
                graphics.fillRect(panelX + 42 + 2 + 1, panelY + 12 + 1 - 6, 84 * this.currentMember.hp / this.currentMember.maxHp(), 5);
                MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[13], this.currentMember.hp, this.currentMember.maxHp(), panelX + 87, panelY);

                //MP
                graphics.drawImage(this.mpBarImage, panelX + 42 + 2, panelY + 12 + 1 + 16, 36);
                graphics.setColor(14771448);
                graphics.fillRect(panelX + 42 + 2 + 1, panelY + 12 + 1 + 16 - 6, 84 * this.currentMember.mp / this.currentMember.maxMp(), 5);
                MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[13], this.currentMember.mp, this.currentMember.maxMp(), panelX + 8 + 87, panelY + 16);

                //ATTACK
                MathUtil.drawNumber(graphics, MessageBox.mNumImages, null, this.currentMember.attack(), panelX + 87, panelY + 32 + 3);
                //DEFEND
                MathUtil.drawNumber(graphics, MessageBox.mNumImages, null, this.currentMember.defense(), panelX + 87, panelY + 48 + 3);
                //EXP
                MathUtil.drawNumber(graphics, MessageBox.mNumImages, null, this.currentMember.getExp(), panelX + 87, panelY + 64 + 3);

                buffX = left + 18;
                panelY = top + 112;
                graphics.setColor(16304228);
                graphics.fillRect(buffX, panelY, 89, 15);
                graphics.drawImage(attrImages[5], buffX + 2, panelY + 1, 20);

                graphics.fillRect(buffX + 95, panelY, 89, 15);
                graphics.drawImage(attrImages[6], buffX + 95 + 2, panelY + 1, 20);

                graphics.setColor(15046990);
                graphics.fillRect(buffX + 30, panelY + 1, 50, 13);
                graphics.fillRect(buffX + 125, panelY + 1, 50, 13);

                // evade is drawn with mNumImages[14] as its symbol image.
                MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[14], this.currentMember.evade(), buffX + 58, panelY + 3, 0, false);

                for(int i = 0; i < 5; ++i) {
                  // Only the first starCount of the five stars are drawn, 8 pixels apart.
                  if (i < this.currentMember.starCount()) {
                    graphics.drawImage(starImage, buffX + 125 + 8 + (i << 3), panelY + 1 + 7, 3);
                    starSprite.draw(graphics, buffX + 125 + 8 + (i << 3), panelY + 1 + 7);
                  }
                }
                // The sprite advances once per frame, after all the stars have used the same
                // frame.
                starSprite.update();

                // skill slots, at most five rows
                for(int i = 0; i < this.currentMember.slotCount; ++i) {
                  // Slots past index 4 have no row, so only the first five draw.
                  if (i <= 4) {
                    graphics.setColor(16304228);
                    graphics.fillRect(left + 18, top + 112 + 18 + i * 16, 118, 15);
                    graphics.setColor(15046990);
                    graphics.fillRect(left + 18 + 18, top + 112 + 18 + i * 16, 95, 13);
                    int skillValue = this.currentMember.equipSlots[i][0];
                    // Slot 0 holds a weapon, with element type 0 and itemImages. The other slots
                    // hold gear, with type 1 and skillImages.
                    if (i == 0) {
                      if (skillValue != -1) {
                        graphics.drawImage(Assets.elementIcons[UnitTable.getInstance().getElementIndex((byte)0, skillValue)], left + 18 + 2, top + 112 + 18 + i * 16 + 1, 20);
                        graphics.drawImage(this.itemImages[skillValue], left + 18 + 18, top + 112 + 18 + i * 16, 20);
                      }
                    } else if (skillValue != -1) {
                      graphics.drawImage(Assets.elementIcons[UnitTable.getInstance().getElementIndex((byte)1, skillValue)], left + 18 + 2, top + 112 + 18 + i * 16 + 1, 20);
                      graphics.drawImage(this.skillImages[skillValue], left + 18 + 18, top + 112 + 18 + i * 16, 20);
                    }
                  }
                }

                // item slots
                for(int i = 0; i < 5; ++i) {
                  graphics.setColor(16304228);
                  graphics.fillRect(left + 18 + 119, top + 112 + 18 + (i * 16), 65, 15);
                  // A negative id marks an empty move slot, drawn with coinImage.
                  if (this.currentMember.itemIds[i] < 0) {
                    graphics.drawImage(Assets.coinImage, left + 18 + 119 + 32, top + 112 + 18 + i * 16 + 1, 17);
                  } else {
                    graphics.drawImage(Assets.itemIcons[this.currentMember.itemTypes[i]], left + 18 + 119 + 32, top + 112 + 18 + i * 16 + 1, 17);
                  }
                }

                switch(Assets.tabLevel) {
                  case 0:
                    MessageBox.drawLeftEdge(graphics, this.leftOffset);
                    MessageBox.drawRightEdge(graphics, this.rightOffset);
                    break;
                  case 1:
                    // frameTick % 18 steps through bobOffsets, so the arrows sway 0 to 3 pixels
                    // and back.
                    graphics.drawImage(this.arrowImages[0], (left + 18) - this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length], top + 31 + 33, 3);
                    graphics.drawImage(this.arrowImages[1], (left + 18 + 35) + this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length], top + 31 + 33, 3);
                    MessageBox.drawRightEdge(graphics, this.rightOffset);
                    break;
                  default:
                    break;
                }
                // Gold is drawn near the bottom of the status view.
                MenuScreen.drawScore(graphics, GameContext.gold, x + 120, y + 215);

                break;
              case 1:
                switch(Assets.tabLevel) {
                  case 0:

                    panelX = left + 61 - 8;
                    panelY = top + 31;

                    graphics.setColor(16304228);
                    graphics.fillRect(panelX, panelY, 141, 75);
                    for(int i = 0; i < 4; ++i) {
                      if (i < 3) {
                        graphics.drawImage(this.equipTextImages[i], panelX + 1, panelY + 7 + (i << 4), 20);
                      } else {
                        graphics.drawImage(Assets.attrImages[4], panelX + 1, panelY + 7 + 48, 20);
                      }
                      graphics.setColor(15046990);
                      graphics.fillRect(panelX + 51 + 1, panelY + 7 + (i << 4), 88, 13);
                    }

                    graphics.setColor(16304228);
                    graphics.drawRect(left + 18, top + 111, 174, 90);
                    graphics.drawRect(left + 1 + 18, top + 112, 172, 88);

                    graphics.drawImage(MenuScreen.faceImages[this.selectedIndex], left + 18 + 17, top + 31 + 33, 3);

                    // Level 1 reads column 0 of iconGrid and of GameState.itemLevels.
                    this.selectedSkill = -1;
                    this.selectedSkill = this.currentMember.level - 1;
                    if (MessageBox.mNumImages == null) {
                      System.out.println("App.im_Num_0==null");
                      // Without digit images, the label0 break skips the rest of the mode switch.
                      // paintOverlay still runs after it.
                      break label0;
                    }

                    // The level is drawn over a total of 9.
                    MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[13], this.selectedSkill + 1, 9, panelX + 1 + 51 + 44, panelY + 8);
                    graphics.drawImage(this.iconGrid[this.selectedIndex][this.selectedSkill], panelX + 1 + 51 + 44, panelY + 7 + 16, 17);

                    // The learned tile count is drawn against the total for this member's level
                    // from GameState.itemLevels.
                    MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[13], PlayerData.learnedCount[this.selectedIndex], GameState.itemLevels[this.selectedIndex][this.selectedSkill], panelX + 1 + 51 + 44, panelY + 8 + 32);
                    MathUtil.drawNumber(graphics, MessageBox.mNumImages, null, this.currentMember.getExp(), panelX + 1 + 51 + 44, panelY + 8 + 48);

                    MessageBox.drawLeftEdge(graphics, this.leftOffset);
                    MessageBox.drawRightEdge(graphics, this.rightOffset);
                    break;
                  case 1:

                    panelX = left + 61 - 8;
                    panelY = top + 31;

                    graphics.setColor(16304228);
                    graphics.fillRect(panelX, panelY, 141, 75);

                    for(int i = 0; i < 4; ++i) {
                      if (i < 3) {
                        graphics.drawImage(this.equipTextImages[i], panelX + 1, panelY + 7 + (i << 4), 20);
                      } else {
                        graphics.drawImage(Assets.attrImages[4], panelX + 1, panelY + 7 + 48, 20);
                      }
                      graphics.setColor(15046990);
                      graphics.fillRect(panelX + 51 + 1, panelY + 7 + (i << 4), 88, 13);
                    }

                    graphics.setColor(16304228);

                    graphics.drawRect(left + 18, top + 111, 184, 90);
                    graphics.drawRect(left + 1 + 18, top + 112, 182, 88);

                    graphics.drawImage(this.arrowImages[0], (left + 18) - this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length], top + 31 + 33, 3);
                    graphics.drawImage(this.arrowImages[1], (left + 18 + 35) + this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length], top + 31 + 33, 3);

                    graphics.drawImage(MenuScreen.faceImages[this.selectedIndex], left + 18 + 17, top + 31 + 33, 3);

                    this.selectedSkill = -1;
                    this.selectedSkill = this.currentMember.level - 1;

                    MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[13], this.selectedSkill + 1, 9, panelX + 1 + 51 + 44, panelY + 8);
                    graphics.drawImage(this.iconGrid[this.selectedIndex][this.selectedSkill], panelX + 1 + 51 + 44, panelY + 7 + 16, 17);

                    MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[13], PlayerData.learnedCount[this.selectedIndex], GameState.itemLevels[this.selectedIndex][this.selectedSkill], panelX + 1 + 51 + 44, panelY + 8 + 32);
                    MathUtil.drawNumber(graphics, MessageBox.mNumImages, null, this.currentMember.getExp(), panelX + 1 + 51 + 44, panelY + 8 + 48);
                    graphics.setColor(8539920);
                    graphics.setFont(GameConfig.smallFont);
                    // The clip keeps the scrolling description inside its 174 by 88 box.
                    graphics.setClip(left + 18, top + 112, 174, 88);
                    for(int i = 0; i < descriptionLines.length; ++i) {
                      graphics.drawString(descriptionLines[i], left + 18 + 4, top + i * (GameConfig.fontHeight + 1) + 112 + this.textScrollY, 20);
                    }

                    graphics.setClip(0, 0, 176, 220);
                    // The description rises one pixel per frame and restarts at 88, the box
                    // height. For example, 5 lines at fontHeight 12 wrap once the offset passes
                    // -65.
                    if (this.textScrollY-- < -this.descriptionScrollRange) {
                      this.textScrollY = 88;
                    }

                    MessageBox.drawLeftEdge(graphics, this.leftOffset);
                    MessageBox.drawRightEdge(graphics, this.rightOffset);
                    break;
                  case 2:
                    // The map view closes its own toast through messageTimer, since the map key
                    // handler blocks input while a toast is open.
                    if(MessageBox.getToastState()==1){
                      if(messageTimer--<0) MessageBox.closeToast();
                    }
                    // The map view sits 16 pixels higher than the other views.
                    top -= 16;
                    buffX = left + 13;
                    panelY = top + 46;

                    graphics.setColor(15046990);
                    graphics.fillRect(buffX + 8, panelY, 65, 15);
                    graphics.drawImage(this.iconGrid[this.selectedIndex][this.mapLevel], buffX + 32 + 8, panelY + 1, 17);
                    graphics.setColor(15046990);

                    graphics.fillRect(left + 140 - 12 - 8, panelY, 79, 15);
                    graphics.setColor(16304228);
                    graphics.fillRect(left + 140 + 27 - 12 - 8, panelY + 1, 50, 13);
                    graphics.drawImage(attrImages[4], left + 140 + 1 - 12 - 8, panelY + 1, 20);
                    MathUtil.drawNumber(graphics, MessageBox.mNumImages, null, this.currentMember.getExp(), left + 140 + 27 + 19 - 6 - 8, panelY + 3);

                    graphics.setColor(16304228);
                    graphics.fillRect(left + 1 + 18, top + 67, 182, 140);

                    // map grid
                    for(int i = 0; i < 10; ++i) {
                      for(int j = 0; j < 13; ++j) {
                        switch (this.mapData[0][i][j]) {
                          case -1:
                            break;
                          default:
                            // Tile state -1 draws the closed image, and states 0 and 1 draw the
                            // kind's image. The exception is kinds 8 and 9, which always use
                            // openTileImages whatever the state.
                            switch (Progress.tileStates[this.selectedIndex][this.mapLevel][i][j]) {
                              case -1:
                                if (this.mapData[0][i][j] != 8 && this.mapData[0][i][j] != 9) {
                                  graphics.drawImage(this.closeImage, left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                } else {
                                  graphics.drawImage(this.openTileImages[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                }
                                break;
                              case 0:
                                graphics.drawImage(this.openTileImages[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                break;
                              case 1:
                                if (this.mapData[0][i][j] != 8 && this.mapData[0][i][j] != 9) {
                                  graphics.drawImage(this.learnedTileImages[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                } else {
                                  graphics.drawImage(this.openTileImages[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                }
                                break;
                              default:
                                break;
                            }
                        }
                      }
                    }

                    // The +7 centres the highlight in the 13-pixel cell.
                    this.cellHighlight.draw(graphics, left + 18 + 1 + this.cursorCol * 13 + 7, top + 67 + this.cursorRow * 13 + 7);
                    if (this.cursorMoving) {
                      this.cursor.draw(graphics, left + 18 + 1 + this.cursorCol * 13 + 7, top + 67 + this.cursorRow * 13 + 7);
                    }

                    // Closed tiles show no footer. Others show the kind's icon and value on the
                    // left and the exp cost on the right.
                    if (Progress.tileStates[this.selectedIndex][this.mapLevel][this.cursorRow][this.cursorCol] != -1) {
                      switch (this.mapData[0][this.cursorRow][this.cursorCol]) {
                        case 0:
                          graphics.drawImage(attrImages[0], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 1:
                          graphics.drawImage(attrImages[2], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 45 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 45 + 16, top + 210 + 3, true);
                          break;
                        case 2:
                          // A value of 50 or more shows an itemIcons entry at member * 5 + 1 +
                          // value - 50. For example, member 1 with value 52 shows icon 8, the same
                          // skill index the learn step unlocks.
                          if((buffX=this.mapData[2][this.cursorRow][this.cursorCol])>=50){
                            buffX += this.selectedIndex * 5 + 1 - 50;
                            graphics.drawImage(Assets.itemIcons[buffX], left + 5 + 16, top + 210, 20);
                          }else
                            graphics.drawImage(this.iconGrid[this.selectedIndex][buffX], left + 5 + 16, top + 210, 20);

                          break;
                        case 3:
                          graphics.drawImage(attrImages[1], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 4:
                          graphics.drawImage(attrImages[3], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 45 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 45 + 16, top + 210 + 3, true);
                          break;
                        case 5:
                          graphics.drawImage(attrImages[5], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 6:
                          graphics.drawImage(this.filterIcons[1], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 7:
                          graphics.drawImage(attrImages[6], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        default:
                          break;
                      }

                      graphics.drawImage(attrImages[4], left + 180 - 16, top + 210, 24);
                      MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[1][this.cursorRow][this.cursorCol], left + 180 + 2 - 16, top + 210 + 3, true);
                    }

                    // Button box along the bottom of the map view, with buttonIcons[7] centred in
                    // it.
                    graphics.setColor(130, 79, 16);
                    graphics.fillRect(13, 200, 150, 20);
                    graphics.setColor(253, 232, 189);
                    graphics.fillRect(13+1, 200+1, 150-2, 20-2);
                    graphics.drawImage(buttonIcons[7], 88, 210, 3);

                    MessageBox.paintToast(graphics);
                    MessageBox.drawLeftEdge(graphics, this.leftOffset);
                    MessageBox.drawRightEdge(graphics, this.rightOffset);
                    break;
                  // This is the same map view as tabLevel 2, without the input timer and the bottom
                  // button box.
                  case 3:

                    top -= 16;
                    buffX = left + 13;
                    panelY = top + 46;

                    graphics.setColor(15046990);
                    graphics.fillRect(buffX + 8, panelY, 65, 15);
                    graphics.drawImage(this.iconGrid[this.selectedIndex][this.mapLevel], buffX + 32 + 8, panelY + 1, 17);
                    graphics.setColor(15046990);

                    graphics.fillRect(left + 140 - 12 - 8, panelY, 79, 15);
                    graphics.setColor(16304228);
                    graphics.fillRect(left + 140 + 27 - 12 - 8, panelY + 1, 50, 13);
                    graphics.drawImage(attrImages[4], left + 140 + 1 - 12 - 8, panelY + 1, 20);
                    MathUtil.drawNumber(graphics, MessageBox.mNumImages, null, this.currentMember.getExp(), left + 140 + 27 + 19 - 6 - 8, panelY + 3);

                    graphics.setColor(16304228);
                    graphics.fillRect(left + 1 + 18, top + 67, 182, 140);

                    // map grid
                    for(int i = 0; i < 10; ++i) {
                      for(int j = 0; j < 13; ++j) {
                        switch (this.mapData[0][i][j]) {
                          case -1:
                            break;
                          default:
                            switch (Progress.tileStates[this.selectedIndex][this.mapLevel][i][j]) {
                              case -1:
                                if (this.mapData[0][i][j] != 8 && this.mapData[0][i][j] != 9) {
                                  graphics.drawImage(this.closeImage, left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                } else {
                                  graphics.drawImage(this.openTileImages[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                }
                                break;
                              case 0:
                                graphics.drawImage(this.openTileImages[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                break;
                              case 1:
                                if (this.mapData[0][i][j] != 8 && this.mapData[0][i][j] != 9) {
                                  graphics.drawImage(this.learnedTileImages[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                } else {
                                  graphics.drawImage(this.openTileImages[this.mapData[0][i][j]], left + 18 + 1 + j * 13, top + 67 + i * 13, 20);
                                }
                                break;
                              default:
                                break;
                            }
                        }
                      }
                    }

                    this.cellHighlight.draw(graphics, left + 18 + 1 + this.cursorCol * 13 + 7, top + 67 + this.cursorRow * 13 + 7);
                    if (this.cursorMoving) {
                      this.cursor.draw(graphics, left + 18 + 1 + this.cursorCol * 13 + 7, top + 67 + this.cursorRow * 13 + 7);
                    }

                    if (Progress.tileStates[this.selectedIndex][this.mapLevel][this.cursorRow][this.cursorCol] != -1) {
                      switch (this.mapData[0][this.cursorRow][this.cursorCol]) {
                        case 0:
                          graphics.drawImage(attrImages[0], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 1:
                          graphics.drawImage(attrImages[2], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 45 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 45 + 16, top + 210 + 3, true);
                          break;
                        case 2:
                          if((buffX=this.mapData[2][this.cursorRow][this.cursorCol])>=50){
                            buffX += this.selectedIndex * 5 + 1 - 50;
                            graphics.drawImage(Assets.itemIcons[buffX], left + 5 + 16, top + 210, 20);
                          }else
                            graphics.drawImage(this.iconGrid[this.selectedIndex][buffX], left + 5 + 16, top + 210, 20);

                          break;
                        case 3:
                          graphics.drawImage(attrImages[1], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 4:
                          graphics.drawImage(attrImages[3], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 45 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 45 + 16, top + 210 + 3, true);
                          break;
                        case 5:
                          graphics.drawImage(attrImages[5], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 6:
                          graphics.drawImage(this.filterIcons[1], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        case 7:
                          graphics.drawImage(attrImages[6], left + 5 + 16, top + 210, 20);
                          graphics.drawImage(MessageBox.mNumImages[10], left + 5 + 30 + 16, top + 210 + 4, 20);
                          MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[2][this.cursorRow][this.cursorCol], left + 5 + 8 + 30 + 16, top + 210 + 3, true);
                          break;
                        default:
                          break;
                      }

                      graphics.drawImage(attrImages[4], left + 180 - 16, top + 210, 24);
                      MathUtil.drawNumber(graphics, MessageBox.mNumImages, this.mapData[1][this.cursorRow][this.cursorCol], left + 180 + 2 - 16, top + 210 + 3, true);
                    }

                    MessageBox.paintToast(graphics);
                    MessageBox.drawLeftEdge(graphics, this.leftOffset);
                    MessageBox.drawRightEdge(graphics, this.rightOffset);
                    break;
                  default:
                    break;
                }
                // advance the cursor animations
                switch(Assets.tabLevel) {
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                    if (GameConfig.frameTick % 2 == 0) {
                      this.cellHighlight.update();
                    }
                    if (this.cursorMoving) {
                      if (this.cursor.getFrame() == this.cursor.getFrameCount() - 1) {
                        this.cursorMoving = false;
                      }
                      this.cursor.update();
                    }
                    break;
                  default:
                    break;
                }
                break;
              case 2:

                // Inner skill view: five move slot boxes on the left, and three stat boxes on the
                // right for the slot listOffset selects.
                for(int i = 0; i < 5; ++i) {
                  graphics.setColor(16304228);
                  graphics.fillRect(left + 60 - 8, top + 31 + i * 16, 65, 15);
                }

                for(int i = 0; i < 3; ++i) {
                  graphics.setColor(16304228);
                  graphics.fillRect(left + 126 - 8, top + 31 + i * 16, 82, 15);
                  if (i != 0) {
                    graphics.setColor(15046990);
                    graphics.fillRect(left + 126 + 29 - 8, top + 31 + 1 + i * 16, 51, 13);
                  }
                }
                graphics.drawImage(Assets.attrImages[6], left + 126 + 2 - 8, top + 31 + 1 + 16, 20);
                graphics.drawImage(Assets.attrImages[1], left + 126 + 2 - 8, top + 31 + 1 + 32, 20);

                buffX = left + 126 + 29 + 8 - 8;
                panelY = top + 31 + 8;
                // selected slot holds an item
                if(this.currentMember.itemIds[this.listOffset]>=0){

                  switch (UnitTable.getMoveData(this.currentMember.itemTypes[this.listOffset])[0]) {
                    case -2:
                      graphics.drawImage(actImages[1], left + 126 + 2 - 8 + 37, top + 31 + 1, 17);
                      break;
                    case -1:
                      graphics.drawImage(actImages[0], left + 126 + 2 - 8 + 37, top + 31 + 1, 17);
                      break;
                    case 1:
                      graphics.drawImage(actImages[2], left + 126 + 2 - 8 + 37, top + 31 + 1, 17);
                      break;
                    case 2:
                      graphics.drawImage(actImages[3], left + 126 + 2 - 8 + 37, top + 31 + 1, 17);
                      break;
                    default:
                      break;
                  }
                  for (int i = 0; i < 5; ++i) {
                    graphics.drawImage(starImage, buffX + (i << 3), panelY + 16, 3);

                    // All five star frames are drawn, and column 10 of the move data says how many
                    // are lit.
                    if (i < UnitTable.getMoveData(this.currentMember.itemTypes[this.listOffset])[10]) starSprite.draw(graphics, buffX + (i << 3), panelY + 16);
                  }
                  starSprite.update();
                  // Column 9 of the move data is drawn with mNumImages[11] before it.
                  MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[11], UnitTable.getMoveData(this.currentMember.itemTypes[this.listOffset])[9], left + 126 + 29 + 25 - 8, top + 31 + 3 + 32);
                }

                graphics.setColor(16304228);
                graphics.fillRect(left + 18, top + 112, 176, GameConfig.fontHeight + 2);

                graphics.setColor(16304228);
                graphics.fillRect(left + 18, top + 140, 176, 70);
                switch(Assets.tabLevel) {
                  case 0:
                    MessageBox.drawLeftEdge(graphics, this.leftOffset);
                    MessageBox.drawRightEdge(graphics, this.rightOffset);
                    break;
                  case 1:
                    graphics.drawImage(this.arrowImages[0], (left + 18) - this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length], top + 31 + 33, 3);
                    graphics.drawImage(this.arrowImages[1], (left + 18 + 35) + this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length], top + 31 + 33, 3);
                    MessageBox.drawLeftEdge(graphics, this.leftOffset);
                    MessageBox.drawRightEdge(graphics, this.rightOffset);
                    break;
                  case 2:
                    // At tabLevel 2, the title and description of the selected move show, or
                    // defaultText when the slot is empty.
                    if(this.currentMember.itemIds[this.listOffset]>=0){
                      graphics.setColor(8539920);
                      graphics.setFont(GameConfig.smallFont);
                      graphics.setClip(left + 18, top + 112, 176, 20);
                      graphics.drawString(Assets.detailTitle, left + 18 + this.titleScrollX, top + 112, 20);
                    } else{
                      graphics.setColor(8539920);
                      graphics.setFont(GameConfig.smallFont);
                      graphics.setClip(left + 18, top + 112, 176, 20);
                      graphics.drawString(this.defaultText, left + 18 + 4, top + 112, 20);
                    }
                    graphics.setClip(0, 0, 176, 220);
                    if(this.currentMember.itemIds[this.listOffset]>=0){
                      graphics.setColor(8539920);
                      graphics.setFont(GameConfig.smallFont);
                      graphics.setClip(left + 18, top + 140, 176, 70);
                      for (int i = 0; i < descriptionLines.length; ++i) {
                        graphics.drawString(descriptionLines[i], left + 18 + 4, top + i * (GameConfig.fontHeight + 1) + 140 + this.textScrollY, 20);
                      }
                    } else{
                      graphics.setColor(8539920);
                      graphics.setFont(GameConfig.smallFont);
                      graphics.setClip(left + 18, top + 140, 176, 70);
                      graphics.drawString(this.defaultText, left + 18 + 4, top + 140, 20);
                    }
                    graphics.setClip(0, 0, 176, 220);
                    // The cursor box sits on row listOffset of the slot list.
                    MessageBox.drawCyclingRect(graphics, left + 60 - 8, top + 31 + 16*this.listOffset, 65, 15);
                    MessageBox.drawRightEdge(graphics, this.rightOffset);

                    // the title starts scrolling after a short delay
                    if(this.delayTicks<80) ++this.delayTicks;
                    else if(this.titleScrollX--<-this.titleWidth) this.titleScrollX=176;
                    // The description restarts at 70, the height of its box.
                    if(this.textScrollY--<-this.descriptionScrollRange) this.textScrollY=70;
                    break;
                  default:
                    break;
                }

                // The face is drawn after the overlays so they do not cover it.
                graphics.drawImage(MenuScreen.faceImages[this.selectedIndex], left + 18 + 17, top + 31 + 33, 3);

                for(int i = 0; i < 5; ++i) {
                  if (this.currentMember.itemIds[i] < 0) {
                    graphics.drawImage(Assets.coinImage, left + 60 + 32 - 8, top + 31 + i * 16 + 1, 17);
                  } else {
                    graphics.drawImage(Assets.itemIcons[this.currentMember.itemTypes[i]], left + 60 + 32 - 8, top + 31 + i * 16 + 1, 17);
                  }
                }

                break;
              case 3:
                // Tabs 3 to 6 each have their own panel method, all given the same origin.
                drawPanel(graphics, x - 18, y - 28);
                break;
              case 4:
                paintMainPanel(graphics, x - 18, y - 28);
                break;
              case 5:
                paintMenuPanel(graphics, x - 18, y - 28);
                break;
              case 6:
                drawListPanel(graphics, x - 18, y - 28);
                break;
              default:
                break;
            }
            break;
          }
          case 1:
            // The shop frame is drawn 12 pixels left of x, with the gold total at its top.
            drawMainScreen(graphics, x - 12, y);
            MenuScreen.drawScore(graphics, GameContext.gold, x, y + 18);
            break;
          case 3:
            // The save screen uses fixed coordinates from x -9.
            drawFrame(graphics, -9, 0);
            break;
          case 4:
            // The two-choice prompt draws over whatever is below it.
            drawItemList(graphics);
            break;
          default:
            break;
        }

        MessageBox.paintOverlay(graphics);
  }

    private void drawPanel(Graphics graphics, int panelX, int panelY) {
        // Draws the status panel for currentMember at (panelX, panelY): attribute rows, HP/MP bars,
        // gold, rank, the first five equipment slots, then overlays that depend on tabLevel. It also
        // advances per-frame state (starSprite animation, title scroll, message timer), so it must
        // run exactly once per frame.
        graphics.drawImage(MenuScreen.faceImages[this.selectedIndex], panelX + 18 + 17, panelY + 31 + 33, 3);
        // the attribute rows are drawn 8 pixels further left than the rest of the panel
        graphics.setColor(16304228);
        graphics.fillRect(panelX - 8 + 61, panelY + 31 + (0 << 4), 141, 15);
        graphics.drawImage(attrImages[0], panelX - 8 + 61 + 39, panelY + 31 + (0 << 4) + 1, 24);
        graphics.setColor(15046990);
        graphics.fillRect(panelX - 8 + 61 + 42, panelY + 31 + 1 + (0 << 4), 90, 13);
        graphics.setColor(16304228);
        graphics.fillRect(panelX - 8 + 61, panelY + 31 + (1 << 4), 141, 15);
        graphics.drawImage(attrImages[1], panelX - 8 + 61 + 39, panelY + 31 + (1 << 4) + 1, 24);
        graphics.setColor(15046990);
        graphics.fillRect(panelX - 8 + 61 + 42, panelY + 31 + 1 + (1 << 4), 90, 13);
        graphics.setColor(16304228);
        graphics.fillRect(panelX - 8 + 61, panelY + 31 + (2 << 4), 141, 15);
        graphics.drawImage(attrImages[2], panelX - 8 + 61 + 39, panelY + 31 + (2 << 4) + 1, 24);
        graphics.setColor(15046990);
        graphics.fillRect(panelX - 8 + 61 + 42, panelY + 31 + 1 + (2 << 4), 90, 13);
        graphics.setColor(16304228);
        graphics.fillRect(panelX - 8 + 61, panelY + 31 + (3 << 4), 141, 15);
        graphics.drawImage(attrImages[3], panelX - 8 + 61 + 39, panelY + 31 + (3 << 4) + 1, 24);
        graphics.setColor(15046990);
        graphics.fillRect(panelX - 8 + 61 + 42, panelY + 31 + 1 + (3 << 4), 90, 13);
        graphics.setColor(16304228);
        graphics.fillRect(panelX - 8 + 61, panelY + 31 + (4 << 4), 141, 15);
        graphics.drawImage(attrImages[4], panelX - 8 + 61 + 39, panelY + 31 + (4 << 4) + 1, 24);
        graphics.setColor(15046990);
        graphics.fillRect(panelX - 8 + 61 + 42, panelY + 31 + 1 + (4 << 4), 90, 13);
        graphics.drawImage(hpBarImage, panelX - 8 + 61 + 42 + 2, panelY + 31 + 12 + 1, 36);
        graphics.setColor(13432932);
        // The fill is 84 * hp / maxHp pixels of a 5-pixel bar, using integer division.
        graphics.fillRect(panelX - 8 + 61 + 42 + 2 + 1, panelY + 31 + 12 + 1 - 6, 84 * this.currentMember.hp / this.currentMember.maxHp(), 5);
        MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[13], this.currentMember.hp, this.currentMember.maxHp(), panelX - 8 + 61 + 87, panelY + 31);
        graphics.drawImage(mpBarImage, panelX - 8 + 61 + 42 + 2, panelY + 31 + 12 + 1 + 16, 36);
        graphics.setColor(14771448);
        graphics.fillRect(panelX - 8 + 61 + 42 + 2 + 1, panelY + 31 + 12 + 1 + 16 - 6, 84 * this.currentMember.mp / this.currentMember.maxMp(), 5);
        MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[13], this.currentMember.mp, this.currentMember.maxMp(), panelX - 8 + 61 + 87, panelY + 31 + 16);
        MathUtil.drawNumber(graphics, MessageBox.mNumImages, null, this.currentMember.attack(), panelX - 8 + 61 + 87, panelY + 31 + 32 + 3);
        MathUtil.drawNumber(graphics, MessageBox.mNumImages, null, this.currentMember.defense(), panelX - 8 + 61 + 87, panelY + 31 + 48 + 3);
        MathUtil.drawNumber(graphics, MessageBox.mNumImages, null, this.currentMember.getExp(), panelX - 8 + 61 + 87, panelY + 31 + 64 + 3);
        graphics.setColor(16304228);
        graphics.fillRect(panelX + 18, panelY + 112, 89, 15);
        graphics.drawImage(attrImages[5], panelX + 18 + 2, panelY + 112 + 1, 20);
        graphics.fillRect(panelX + 18 + 95, panelY + 112, 89, 15);
        graphics.drawImage(attrImages[6], panelX + 18 + 95 + 2, panelY + 112 + 1, 20);
        graphics.setColor(15046990);
        graphics.fillRect(panelX + 18 + 30, panelY + 112 + 1, 50, 13);
        graphics.fillRect(panelX + 18 + 125, panelY + 112 + 1, 50, 13);
        MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[14], this.currentMember.evade(), panelX + 18 + 58, panelY + 112 + 3, 0, false);
        // Up to five stars, lit for the first starCount, all sharing one sprite frame.
        int _counter = 0;
        for (; _counter < 5; ++_counter) {
            if (_counter >= this.currentMember.starCount()) continue;
            graphics.drawImage(starImage, panelX + 18 + 125 + 8 + (_counter << 3), panelY + 112 + 1 + 7, 3);
            starSprite.draw(graphics, panelX + 18 + 125 + 8 + (_counter << 3), panelY + 112 + 1 + 7);
        }
        starSprite.update();
        _counter = 0;
        // One row per slot, but only slots 0 to 4 draw.
        while (_counter < this.currentMember.slotCount) {
            if (_counter <= 4) {
                graphics.setColor(16304228);
                graphics.fillRect(panelX + 18, panelY + 130 + _counter * 16, 125, 15);
                graphics.setColor(15046990);
                graphics.fillRect(panelX + 18 + 29, panelY + 130 + 1 + _counter * 16, 94, 13);
                // In mode 2, equipSlot is the index of the highlighted slot; in mode 3 it instead
                // picks items (0) or skills (anything else).
                if (tabLevel == 2 && this.equipSlot == _counter) {
                    MessageBox.drawCyclingRect(graphics, panelX + 18, panelY + 130 + _counter * 16, 125, 15);
                }
                // Slot 0 is marked with the weapon icon and the others with the gear icon.
                if (_counter == 0) {
                    graphics.drawImage(this.filterIcons[0], panelX + 18 + 2, panelY + 130 + _counter * 16 + 1, 20);
                } else {
                    graphics.drawImage(this.filterIcons[1], panelX + 18 + 2, panelY + 130 + _counter * 16 + 1, 20);
                }
                int equipId;
                int statValue = 0;
                equipId = 0;
                equipId = this.currentMember.equipSlots[_counter][0];
                // the first slot holds an item, the others hold skills
                if (_counter == 0) {
                    if (equipId != -1) {
                        graphics.drawImage(this.itemImages[equipId], panelX + 18 + 29, panelY + 130 + 1 + _counter * 16, 20);
                    }
                } else if (equipId != -1) {
                    graphics.drawImage(skillImages[equipId], panelX + 18 + 29, panelY + 130 + 1 + _counter * 16, 20);
                }
            }
            ++_counter;
        }
        switch (tabLevel) {
            case 0: {
                MessageBox.drawLeftEdge(graphics, this.leftOffset);
                MessageBox.drawRightEdge(graphics, this.rightOffset);
                break;
            }
            case 1: {
                graphics.drawImage(this.arrowImages[0], panelX + 18 - this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length], panelY + 31 + 33, 3);
                graphics.drawImage(this.arrowImages[1], panelX + 18 + 35 + this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length], panelY + 31 + 33, 3);
                MessageBox.drawLeftEdge(graphics, this.leftOffset);
                MessageBox.drawRightEdge(graphics, this.rightOffset);
                break;
            }
            case 2: {
                MessageBox.drawLeftEdge(graphics, this.leftOffset);
                MessageBox.drawRightEdge(graphics, this.rightOffset);
                break;
            }
            case 3: {
                // The picker draws five rows over the slot list. Row 0 is the remove row with
                // buttonIcons[9], and row r shows list entry scrollOffset + r - 1.
                int row = 0;
                int entryIndex = 0;
                entryIndex = this.scrollOffset;
                row = 0;
                for (; row < 5; ++row) {
                    graphics.setColor(15046990);
                    graphics.fillRect(panelX + 18, panelY + 130 + 1 + row * 16, 125, 13);
                    if (row == this.equipPage) {
                        MessageBox.drawCyclingRect(graphics, panelX + 18 + 29, panelY + 130 + 1 + row * 16, 94, 13);
                    }
                    if (row == 0) {
                        if (this.equipSlot == 0) {
                            graphics.drawImage(this.filterIcons[0], panelX + 18 + 2, panelY + 130 + row * 16 + 1, 20);
                        } else {
                            graphics.drawImage(this.filterIcons[1], panelX + 18 + 2, panelY + 130 + row * 16 + 1, 20);
                        }
                        graphics.drawImage(buttonIcons[9], panelX + 18 + 29 + 2, panelY + 130 + row * 16 + 1, 20);
                    } else {
                        switch (this.equipSlot) {
                            case 0: {
                                if (GameContext.getInstance().getWeaponCount() != 0 && row - 1 < GameContext.getInstance().getWeaponCount()) {
                                    graphics.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte)0, GameContext.getInstance().getEquipAt(entryIndex - 1)[0])], panelX + 18 + 13 + 2, panelY + 130 + row * 16 + 1, 20);
                                    graphics.drawImage(this.itemImages[GameContext.getInstance().getEquipAt(entryIndex - 1)[0]], panelX + 18 + 29 + 2, panelY + 130 + row * 16 + 1, 20);
                                }
                                break;
                            }
                            default: {
                                if (GameContext.getInstance().getGearCount() != 0 && row - 1 < GameContext.getInstance().getGearCount()) {
                                    graphics.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte)1, GameContext.getInstance().getGearAt(entryIndex - 1)[0])], panelX + 18 + 13 + 2, panelY + 130 + row * 16 + 1, 20);
                                    graphics.drawImage(skillImages[GameContext.getInstance().getGearAt(entryIndex - 1)[0]], panelX + 18 + 29 + 2, panelY + 130 + row * 16 + 1, 20);
                                }
                            }
                        }
                    }
                    ++entryIndex;
                }
                int[] entry = null;
                int statValue = 0;
                int rateValue = 0;
                switch (this.equipSlot) {
                    case 0: {
                        entry = GameContext.getInstance().getEquipAt(this.scrollOffset + this.equipPage - 1);
                        break;
                    }
                    default: {
                        entry = GameContext.getInstance().getGearAt(this.scrollOffset + this.equipPage - 1);
                    }
                }
                // Right column of five stats for the entry under the cursor: attack, defense, hp,
                // mp and a bonus from the speed lookups. It draws only when the index is 0 or
                // more.
                row = 0;
                while (row < 5) {
                    graphics.setColor(16304228);
                    graphics.fillRect(panelX + 145, panelY + 130 + row * 16, 58, 15);
                    graphics.drawImage(columnIcons[row], panelX + 145 + 1, panelY + 130 + row * 16 + 1, 20);
                    if (this.scrollOffset + this.equipPage - 1 >= 0) {
                        switch (row) {
                            case 0: {
                                switch (this.equipSlot) {
                                    case 0: {
                                        UnitTable.getInstance();
                                        statValue = UnitTable.getItemData(entry[0])[5];
                                        UnitTable.getInstance();
                                        rateValue = UnitTable.getItemAttackRate(entry[0]);
                                        break;
                                    }
                                    default: {
                                        UnitTable.getInstance();
                                        statValue = UnitTable.getSkillData(entry[0])[4];
                                        UnitTable.getInstance();
                                        rateValue = UnitTable.getSkillAttackRate(entry[0]);
                                    }
                                }
                                break;
                            }
                            case 1: {
                                switch (this.equipSlot) {
                                    case 0: {
                                        UnitTable.getInstance();
                                        statValue = UnitTable.getItemData(entry[0])[6];
                                        UnitTable.getInstance();
                                        rateValue = UnitTable.getItemDefenseRate(entry[0]);
                                        break;
                                    }
                                    default: {
                                        UnitTable.getInstance();
                                        statValue = UnitTable.getSkillData(entry[0])[5];
                                        UnitTable.getInstance();
                                        rateValue = UnitTable.getSkillDefenseRate(entry[0]);
                                    }
                                }
                                break;
                            }
                            case 2: {
                                switch (this.equipSlot) {
                                    case 0: {
                                        UnitTable.getInstance();
                                        statValue = UnitTable.getItemData(entry[0])[3];
                                        UnitTable.getInstance();
                                        rateValue = UnitTable.getItemHpRate(entry[0]);
                                        break;
                                    }
                                    default: {
                                        UnitTable.getInstance();
                                        statValue = UnitTable.getSkillData(entry[0])[2];
                                        UnitTable.getInstance();
                                        rateValue = UnitTable.getSkillHpRate(entry[0]);
                                    }
                                }
                                break;
                            }
                            case 3: {
                                switch (this.equipSlot) {
                                    case 0: {
                                        UnitTable.getInstance();
                                        statValue = UnitTable.getItemData(entry[0])[4];
                                        UnitTable.getInstance();
                                        rateValue = UnitTable.getItemMpRate(entry[0]);
                                        break;
                                    }
                                    default: {
                                        UnitTable.getInstance();
                                        statValue = UnitTable.getSkillData(entry[0])[3];
                                        UnitTable.getInstance();
                                        rateValue = UnitTable.getSkillMpRate(entry[0]);
                                    }
                                }
                                break;
                            }
                            case 4: {
                                switch (this.equipSlot) {
                                    case 0: {
                                        UnitTable.getInstance();
                                        statValue = UnitTable.getItemSpeedBonus(entry[0]);
                                        break;
                                    }
                                    default: {
                                        UnitTable.getInstance();
                                        statValue = UnitTable.getSkillSpeedBonus(entry[0]);
                                    }
                                }
                            }
                        }
                        // A nonzero flat value draws with a + (mNumImages[10]) or -
                        // (mNumImages[11]) sign image. Only when the flat value is 0 does a
                        // nonzero rate draw, with mNumImages[14] as its symbol image.
                        if (statValue == 0) {
                            if (rateValue != 0) {
                                if (rateValue > 0) {
                                    MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[14], rateValue, panelX + 145 + 1 + 16 + 21, panelY + 130 + row * 16 + 3, 0, true);
                                } else if (rateValue < 0) {
                                    MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[14], rateValue, panelX + 145 + 1 + 16 + 21, panelY + 130 + row * 16 + 3, 0, true);
                                }
                            }
                        } else if (statValue > 0) {
                            MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[10], statValue, panelX + 145 + 1 + 16 + 21, panelY + 130 + row * 16 + 3);
                        } else if (statValue < 0) {
                            MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[11], -statValue, panelX + 145 + 1 + 16 + 21, panelY + 130 + row * 16 + 3);
                        }
                    }
                    ++row;
                }
                // The title box sits along the bottom edge of the screen, 98 pixels wide, and
                // clips the scrolling title.
                graphics.setClip(39, 220 - (GameConfig.fontHeight + 4), 99, GameConfig.fontHeight + 4);
                graphics.setColor(253, 232, 189);
                graphics.fillRect(39, 220 - (GameConfig.fontHeight + 4), 98, GameConfig.fontHeight + 4);
                graphics.setColor(248, 200, 100);
                graphics.drawRect(39, 220 - (GameConfig.fontHeight + 4), 98, GameConfig.fontHeight + 4);
                graphics.setColor(130, 79, 16);
                graphics.setFont(GameConfig.smallFont);
                graphics.drawString(detailTitle, 40 + this.titleScrollX, 220 - (GameConfig.fontHeight + 4) + 2, 20);
                graphics.setClip(0, 0, 176, 220);
                // hold the text still for a while before it starts scrolling
                if (this.delayTicks < 80) {
                    ++this.delayTicks;
                    MessageBox.drawLeftEdge(graphics, this.leftOffset);
                    MessageBox.drawRightEdge(graphics, this.rightOffset);
                    break;
                }
                // Moves one pixel per frame. The post-decrement compares the old value, and once
                // the text has passed -titleWidth it restarts at 98, the box width, re-entering from
                // the right edge.
                if (this.titleScrollX-- < -this.titleWidth) {
                    this.titleScrollX = 98;
                }
                MessageBox.drawLeftEdge(graphics, this.leftOffset);
                MessageBox.drawRightEdge(graphics, this.rightOffset);
            }
        }
        // The toast closes once messageTimer runs out, then paintToast draws whatever is still
        // open.
        if ((MessageBox.getToastState() == 1) && (this.messageTimer-- < 0)) {
            MessageBox.closeToast();
        }
        MessageBox.paintToast(graphics);
    }

    private void paintMainPanel(Graphics g, int x, int y) {
        // Top nav: 3 tabs
        for (int i = 0; i < 3; ++i) {
            // The selected tab only changes color when tabLevel is nonzero. In mode 0 all tabs look
            // alike.
            if (this.tabIndex == i) {
                if (tabLevel != 0) {
                    g.setColor(15046990); // 0xE5994E
                } else {
                    g.setColor(16304228); // 0xF8C864
                }
            } else {
                g.setColor(16304228); // 0xF8C864
            }
            switch (i) {
                case 0:
                    // The three category tabs sit 30 pixels apart, starting at x + 65.
                    g.fillRect(x + 35 + i * 30 + 30, y + 28, 29, 15);
                    g.drawImage(this.filterIcons[2], x + 35 + i * 30 + 2 + 30, y + 28 + 1, 20);
                    break;
                case 1:
                    g.fillRect(x + 35 + i * 30 + 30, y + 28, 29, 15);
                    g.drawImage(this.filterIcons[0], x + 35 + i * 30 + 2 + 30, y + 28 + 1, 20);
                    break;
                case 2:
                    g.fillRect(x + 35 + i * 30 + 30, y + 28, 29, 15);
                    g.drawImage(this.filterIcons[1], x + 35 + i * 30 + 2 + 30, y + 28 + 1, 20);
                    break;
            }
        }

        // Separator below tabs
        g.setColor(15046990); // 0xE5994E
        g.drawLine(x + 11, y + 43, x + 11 + 199, y + 43);
        g.drawLine(x + 11, y + 44, x + 11 + 199, y + 44);

        int j = 0;
        int k = this.scrollOffset;
        // Five list rows. j is the visible row and k is the absolute index, which starts at
        // scrollOffset.
        while (j < 5) {
            g.setColor(16304228); // 0xF8C864
            g.fillRect(x + 13, y + 47 + (j << 4), 189, 15);

            if (tabLevel == 2) {
                if (this.listRow == j) {
                    MessageBox.drawCyclingRect(g, x + 13, y + 47 + 1 + (j << 4), 189, 13);
                } else {
                    g.setColor(15046990); // 0xE5994E
                    g.fillRect(x + 13 + 15, y + 47 + 1 + (j << 4), 174, 13);
                }
            } else {
                g.setColor(15046990); // 0xE5994E
                g.fillRect(x + 13 + 15, y + 47 + 1 + (j << 4), 174, 13);
            }
            switch (this.tabIndex) {
                case 0:
                    if (GameContext.getInstance().getOwnedEffectCount() != 0 && j < GameContext.getInstance().getOwnedEffectCount()) {
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 2, GameContext.getInstance().getOwnedEffect(k)[0])], x + 13 + 2, y + 47 + 1 + (j << 4), 20);
                        g.drawImage(effectImages[GameContext.getInstance().getOwnedEffect(k)[0]], x + 13 + 15 + 2, y + 47 + 1 + (j << 4), 20);
                        // The stack count is drawn right-aligned with mNumImages[12] before it.
                        g.drawImage(MessageBox.mNumImages[12], x + 13 + 153 + 11, y + 47 + 1 + (j << 4) + 5, 24);
                        MathUtil.drawNumber(g, MessageBox.mNumImages, GameContext.getInstance().getOwnedEffect(k)[1],
                                x + 13 + 153 + 11, y + 47 + 1 + (j << 4) + 2, true);
                        break;
                    }
                    break;
                case 1:
                    if (GameContext.getInstance().getWeaponCount() != 0 && j < GameContext.getInstance().getWeaponCount()) {
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 0, GameContext.getInstance().getEquipAt(k)[0])], x + 13 + 2, y + 47 + 1 + (j << 4), 20);
                        g.drawImage(itemImages[GameContext.getInstance().getEquipAt(k)[0]], x + 13 + 15 + 2, y + 47 + 1 + (j << 4), 20);
                        break;
                    }
                    break;
                case 2:
                    if (GameContext.getInstance().getGearCount() != 0 && j < GameContext.getInstance().getGearCount()) {
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 1, GameContext.getInstance().getGearAt(k)[0])], x + 13 + 2, y + 47 + 1 + (j << 4), 20);
                        g.drawImage(skillImages[GameContext.getInstance().getGearAt(k)[0]], x + 13 + 15 + 2, y + 47 + 1 + (j << 4), 20);
                        break;
                    }
                    break;
            }
            j++;
            k++;
        }

        // Scroll indicator bar (right side)
        switch (this.tabIndex) {
            case 0:
                // The 80-pixel indicator bar takes the category's total count and the absolute
                // cursor index.
                MessageBox.drawProgressBar(g, x + 13 + 190, y + 47, 80,
                        GameContext.getInstance().getOwnedEffectCount(), this.scrollOffset + this.listRow);
                break;
            case 1:
                MessageBox.drawProgressBar(g, x + 13 + 190, y + 47, 80,
                        GameContext.getInstance().getWeaponCount(), this.scrollOffset + this.listRow);
                break;
            case 2:
                MessageBox.drawProgressBar(g, x + 13 + 190, y + 47, 80,
                        GameContext.getInstance().getGearCount(), this.scrollOffset + this.listRow);
                break;
        }

        // Detail box top - title row
        g.setColor(16304228); // 0xF8C864
        g.fillRect(x + 13, y + 127, 194, GameConfig.fontHeight + 2);

        // The title shows only at tabLevel 2 and only for a non-empty category.
        if (!isCategoryEmpty(this.tabIndex) && tabLevel == 2) {
            g.setColor(8539920); // 0x824F10
            g.setFont(GameConfig.smallFont);
            g.setClip(x + 13, y + 127, 194, GameConfig.fontHeight + 2);
            g.drawString(detailTitle, x + 18 + this.titleScrollX, y + 127 + 1, 20);
            g.setClip(0, 0, 176, 220);
        }

        // Detail box body
        g.setColor(16304228); // 0xF8C864
        g.fillRect(x + 13, y + 127 + GameConfig.fontHeight + 2 + 1, 194, 83 - (GameConfig.fontHeight + 2 + 1));
        if (tabLevel == 2 && !isCategoryEmpty(this.tabIndex)) {
            g.setColor(8539920); // 0x824F10
            g.setFont(GameConfig.smallFont);
            g.setClip(x + 13, y + 127 + GameConfig.fontHeight + 2 + 1, 194, 83 - (GameConfig.fontHeight + 2 + 1));
            for (int k2 = 0; k2 < this.descriptionLines.length; k2++) {
                g.drawString(this.descriptionLines[k2], x + 13 + 4,
                        y + k2 * (GameConfig.fontHeight + 1) + 127 + GameConfig.fontHeight + 2 + 1 + this.textScrollY, 20);
            }
            g.setClip(0, 0, 176, 220);
        }

        // Each tabLevel value adds its own overlay: 0 plain, 1 tab arrows, 2 detail text with
        // scrolling, 3 confirm popup, 4 dialog with unit bars.
        switch (tabLevel) {
            case 0:
                MessageBox.drawLeftEdge(g, this.leftOffset);
                MessageBox.drawRightEdge(g, this.rightOffset);
                break;
            case 1:
                g.drawImage(this.arrowImages[0],
                        x + 35 - 2 - this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length] + 30,
                        y + 28 + 8, 3);
                g.drawImage(this.arrowImages[1],
                        x + 35 + 2 + 150 + this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length] - 30,
                        y + 28 + 8, 3);
                MessageBox.drawLeftEdge(g, this.leftOffset);
                MessageBox.drawRightEdge(g, this.rightOffset);
                break;
            case 2:
                switch (this.tabIndex) {
                    case 0:
                        MessageBox.drawLeftEdge(g, this.leftOffset);
                        break;
                }
                MessageBox.drawRightEdge(g, this.rightOffset);

                // Scrolling animation timer
                if (this.delayTicks < 80) {
                    this.delayTicks++;
                } else if (this.titleScrollX-- < -this.titleWidth) {
                    // The title restarts at 164 once it has scrolled past its width.
                    this.titleScrollX = 164;
                }
                if (this.textScrollY-- < -this.descriptionScrollRange) {
                    this.textScrollY = 67;
                }
                break;
            case 3:
                // The two-choice popup sits beside the cursor row at 16 pixels per row, and
                // confirmIndex selects which half is highlighted.
                int ay = y + 47 + 1 + (this.listRow << 4);
                g.setColor(16304228); // 0xF8C864
                g.fillRect(88, ay, 36, 32);
                g.setColor(15046990); // 0xE5994E
                g.fillRect(88, ay + 16 * this.confirmIndex, 36, 16);
                g.setColor(8539920); // 0x824F10
                g.drawRect(87, ay - 1, 37, 33);
                g.drawLine(88, ay + 16, 88 + 36, ay + 16);
                g.drawImage(buttonIcons[2], 88 + 18, ay + 8, 3);
                g.drawImage(buttonIcons[3], 88 + 18, ay + 16 + 8, 3);
                MessageBox.drawLeftEdge(g, this.leftOffset);
                MessageBox.drawRightEdge(g, this.rightOffset);
                break;
            case 4:
                // The target rows draw only while the dialog state is 1.
                MessageBox.paintDialog(g);
                if (MessageBox.getDialogState() == 1) {
                    g.setColor(15046990); // 0xE5994E
                    // If itemUnusable is set, every active unit's row is highlighted. Otherwise
                    // only the targetSlot row is. Rows start at y 58 and sit 37 px apart.
                    if (this.itemUnusable) {
                        // Highlight every active unit
                        g.fillRect(26, 58, 124, 29);
                        if (GlobalState.secondaryUnit.active) {
                            g.fillRect(26, 58 + 37, 124, 29);
                        }
                        if (GlobalState.tertiaryUnit.active) {
                            g.fillRect(26, 58 + 37 * 2, 124, 29);
                        }
                    } else {
                        g.fillRect(26, 58 + 37 * this.targetSlot, 124, 29);
                    }

                    // Draw unit 1 bars
                    GameUnit unit1 = GlobalState.primaryUnit;
                    g.drawImage(this.memberImages[0], 26, 58, 20);
                    g.drawImage(this.hpBarImage, 61, 58 + 4, 20);
                    g.setColor(13432932); // 0xCCF864
                    // Each member's bars are 84 pixels at full value. Rows sit 37 pixels apart
                    // from y 58, and inactive members are left out.
                    g.fillRect(62, 58 + 5, 84 * unit1.hp / unit1.maxHp(), 5);
                    MathUtil.drawNumber(g, MessageBox.mNumImages, MessageBox.mNumImages[13],
                            unit1.hp, unit1.maxHp(), 26 + 77, 58);
                    g.drawImage(this.mpBarImage, 26 + 35, 58 + 18, 20);
                    g.setColor(14771448); // 0xE164F8
                    g.fillRect(62, 58 + 19, 84 * unit1.mp / unit1.maxMp(), 5);
                    MathUtil.drawNumber(g, MessageBox.mNumImages, MessageBox.mNumImages[13],
                            unit1.mp, unit1.maxMp(), 26 + 77, 58 + 14);

                    GameUnit unit2 = GlobalState.secondaryUnit;
                    if (unit2.active) {
                        g.drawImage(this.memberImages[1], 26, 95, 20);
                        g.drawImage(this.hpBarImage, 61, 99, 20);
                        g.setColor(13432932); // 0xCCF864
                        g.fillRect(62, 100, 84 * unit2.hp / unit2.maxHp(), 5);
                        MathUtil.drawNumber(g, MessageBox.mNumImages, MessageBox.mNumImages[13],
                                unit2.hp, unit2.maxHp(), 26 + 77, 58 + 37);
                        g.drawImage(this.mpBarImage, 26 + 35, 113, 20);
                        g.setColor(14771448); // 0xE164F8
                        g.fillRect(62, 114, 84 * unit2.mp / unit2.maxMp(), 5);
                        MathUtil.drawNumber(g, MessageBox.mNumImages, MessageBox.mNumImages[13],
                                unit2.mp, unit2.maxMp(), 26 + 77, 58 + 37 + 14);
                    }
                    GameUnit unit3 = GlobalState.tertiaryUnit;
                    if (unit3.active) {
                        g.drawImage(this.memberImages[2], 26, 58 + 37 * 2, 20);
                        g.drawImage(this.hpBarImage, 61, 58 + 37 * 2 + 4, 20);
                        g.setColor(13432932); // 0xCCF864
                        g.fillRect(62, 58 + 37 * 2 + 5, 84 * unit3.hp / unit3.maxHp(), 5);
                        MathUtil.drawNumber(g, MessageBox.mNumImages, MessageBox.mNumImages[13],
                                unit3.hp, unit3.maxHp(), 26 + 77, 58 + 37 * 2);
                        g.drawImage(this.mpBarImage, 26 + 35, 58 + 37 * 2 + 18, 20);
                        g.setColor(14771448); // 0xE164F8
                        g.fillRect(62, 58 + 37 * 2 + 19, 84 * unit3.mp / unit3.maxMp(), 5);
                        MathUtil.drawNumber(g, MessageBox.mNumImages, MessageBox.mNumImages[13],
                                unit3.mp, unit3.maxMp(), 26 + 77, 58 + 37 * 2 + 14);
                    }
                }
                MessageBox.drawLeftEdge(g, this.leftOffset);
                MessageBox.drawRightEdge(g, this.rightOffset);
                break;
        }

        if (MessageBox.getToastState() == 1 && this.messageTimer-- < 0) {
            MessageBox.closeToast();
        }
        MessageBox.paintToast(g);
    }

    private void paintMenuPanel(Graphics g, int x, int y) {
        g.setColor(16304228); // 0xF8C864
        // The quest description box covers the lower part of the panel.
        g.fillRect(x + 13, y + 95, 194, 109);
        switch (tabLevel) {
            case 0: {
                for (int i = 0; i < 4; i++) {
                    g.setColor(16304228); // 0xF8C864
                    g.fillRect(x + 13, y + 30 + (i << 4), 189, 15);
                    g.setColor(15046990); // 0xE5994E
                    g.fillRect(x + 13 + 54, y + 1 + 30 + (i << 4), 135, 13);
                    g.drawImage(this.listIcon, x + 13 + 2 + 2, y + 30 + 1 + (i << 4), 20);
                    // Entries 0 to unlockedCount show a name image, loaded on first use into the
                    // shared MenuScreen.msImages cache. Entries below unlockedCount also get
                    // lockIcon.
                    if (i <= GlobalState.unlockedCount) {
                        if (MenuScreen.msImages[i] == null) {
                            MenuScreen.msImages[i] = ResourceLoader.loadImage("/gameMenu/ms_" + i + ".png");
                        }
                        g.drawImage(MenuScreen.msImages[i], x + 13 + 54, y + 1 + 30 + (i << 4), 20);
                    }
                    if (i < GlobalState.unlockedCount) {
                        g.drawImage(this.lockIcon, x + 13 + 1 + 152, y + 1 + 30 + (i << 4), 20);
                    }
                }
                MessageBox.drawLeftEdge(g, this.leftOffset);
                MessageBox.drawRightEdge(g, this.rightOffset);
                break;
            }
            case 1: {
                // questScroll is the index of the first visible entry in the four-row list.
                int col = this.questScroll;
                for (int row = 0; row < 4; row++, col++) {
                    g.setColor(16304228); // 0xF8C864
                    g.fillRect(x + 13, y + 30 + (row << 4), 189, 15);
                    if (row == this.listRow) {
                        MessageBox.drawCyclingRect(g, x + 13, y + 30 + 1 + (this.listRow << 4), 189, 13);
                    } else {
                        g.setColor(15046990); // 0xE5994E
                        g.fillRect(x + 13 + 54, y + 1 + 30 + (row << 4), 135, 13);
                    }
                    g.drawImage(this.listIcon, x + 13 + 2 + 2, y + 30 + 1 + (row << 4), 20);
                    if (col <= GlobalState.unlockedCount) {
                        if (MenuScreen.msImages[col] == null) {
                            MenuScreen.msImages[col] = ResourceLoader.loadImage("/gameMenu/ms_" + col + ".png");
                        }
                        g.drawImage(MenuScreen.msImages[col], x + 13 + 54, y + 1 + 30 + (row << 4), 20);
                    }
                    if (col < GlobalState.unlockedCount) {
                        g.drawImage(this.lockIcon, x + 13 + 1 + 152, y + 1 + 30 + (row << 4), 20);
                    }
                }
                MessageBox.drawRightEdge(g, this.rightOffset);
                // The description, loaded by loadMissionText, scrolls inside a 98-pixel clip.
                if (GlobalState.unlockedCount >= 0) {
                    g.setColor(8539920); // 0x824F10
                    g.setFont(GameConfig.smallFont);
                    g.setClip(x + 5 + 13, y + 7 + 95, 176, 98);
                    for (int i = 0; i < this.descriptionLines.length; i++) {
                        g.drawString(this.descriptionLines[i], x + 5 + 13 + 4,
                                y + 95 + i * (GameConfig.fontHeight + 1) + 17 + this.textScrollY, 20);
                    }
                    g.setClip(0, 0, 176, 220);
                    if (this.textScrollY-- < -this.descriptionScrollRange) {
                        // The description restarts at 98, the clip height.
                        this.textScrollY = 98;
                    }
                }
                break;
            }
        }
        // The total is unlockedCount + 1 because entries 0 to unlockedCount are listed.
        MessageBox.drawProgressBar(g, x + 13 + 191, y + 30, 64,
                GlobalState.unlockedCount + 1, this.questScroll + this.listRow);
    }

	/**
	 * Draws the list panel. Which row is highlighted and which arrows show depend on tabLevel and
	 * subIndex.
	 */
	private void drawListPanel(Graphics graphics, int left, int top) {
		graphics.setColor(16304228);
		graphics.fillRect(left + 11, top + 33, 198, 15);
		graphics.fillRect(left + 39, top + 53, 142, 15);
		graphics.setColor(15046990);
		graphics.fillRect(left + 39 + 42, top + 53 + 1, 91, 13);
		graphics.drawImage(volumeLabelImage, left + 39 + 4, top + 53 + 1, 20);
		graphics.setColor(13432932);
		// The fill is 87 * volume / 100 wide. For example, volume 50 fills 43 pixels.
		graphics.fillRect(left + 39 + 42 + 2, top + 53 + 1 + 4, 87 * Audio.volume / 100, 5);
		MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[14], Audio.volume,
				left + 39 + 42 + 2 + 44, top + 53 + 1, 0, false);
		graphics.setColor(16304228);
		graphics.fillRect(left + 11, top + 73, 198, 15);
		// Slot 0 is always drawn in place. Slots 1 to 4 slide down by helpSlide and are clipped
		// to a window helpWindowHeight pixels tall.
		for (int slot = 0; slot < 5; slot++) {
			if (slot > 0) {
				// Rows 1 to 4 are clipped to the slide window, so they appear only as helpSlide
				// grows.
				graphics.setClip(left + 11, top + 73 + 15 + 16, 198, helpWindowHeight);
				graphics.setColor(16304228);
				graphics.fillRect(left + 60, top + 90 + (slot << 4) + helpSlide, 99, 15);
				graphics.setColor(15046990);
				graphics.fillRect(left + 60 + 9, top + 90 + 1 + (slot << 4) + helpSlide, 81, 13);
				// Frames are picked cyclically, so frames needs at least 9 entries and cursorY
				// must not be negative. Anchor 17 is TOP|HCENTER.
				graphics.drawImage(frames[(slot + cursorY) % 9], left + 110, top + 90 + 1 + (slot << 4) + helpSlide, 17);
				graphics.setClip(0, 0, 176, 220);
			} else {
				// At tabLevel 2 with the help section chosen, row 0 is highlighted as the open
				// help list.
				if (tabLevel == 2 && subIndex == 1) {
					graphics.setColor(15046990);
					graphics.fillRect(left + 60, top + 90, 99, 15);
				} else {
					graphics.setColor(16304228);
					graphics.fillRect(left + 60, top + 90 + (slot << 4), 99, 15);
				}
				graphics.setColor(15046990);
				graphics.fillRect(left + 60 + 9, top + 90 + 1 + (slot << 4), 81, 13);
				graphics.drawImage(frames[(slot + cursorY) % 9], left + 110, top + 90 + 1 + (slot << 4), 17);
			}
		}
		// slide the extra rows open or closed
		if (helpOpen) {
			// Moves 30 px per frame, clamped to 0..helpWindowHeight. With helpWindowHeight 67 it
			// opens over three frames (30, 60, 67) and closes the same way.
			helpSlide += 30;
			if (helpSlide > helpWindowHeight) {
				helpSlide = helpWindowHeight;
			}
		} else {
			helpSlide -= 30;
			if (helpSlide < 0) {
				helpSlide = 0;
			}
		}
		graphics.setColor(16304228);
		graphics.fillRect(left + 11, top + 171, 198, 15);
		switch (tabLevel) {
		case 0:
			MessageBox.drawLeftEdge(graphics, leftOffset);
			MessageBox.drawRightEdge(graphics, rightOffset);
			break;
		case 1:
			// At tabLevel 1, the chosen section's header band is highlighted: volume at y + 33,
			// help at y + 73, exit at y + 171.
			switch (subIndex) {
			case 0:
				graphics.setColor(15046990);
				graphics.fillRect(left + 11, top + 33, 198, 15);
				break;
			case 1:
				graphics.setColor(15046990);
				graphics.fillRect(left + 11, top + 73, 198, 15);
				break;
			case 2:
				graphics.setColor(15046990);
				graphics.fillRect(left + 11, top + 171, 198, 15);
				break;
			}
			MessageBox.drawLeftEdge(graphics, leftOffset);
			MessageBox.drawRightEdge(graphics, rightOffset);
			break;
		case 2:
			switch (subIndex) {
			case 0:
				// At the volume row, arrows sway on both sides of the bar.
				graphics.drawImage(arrowImages[0],
						left + 39 + 42 - 2 - bobOffsets[GameConfig.frameTick % bobOffsets.length],
						top + 53 + 1 + 6, 3);
				graphics.drawImage(arrowImages[1],
						left + 39 + 42 + 2 + 91 + bobOffsets[GameConfig.frameTick % bobOffsets.length],
						top + 53 + 1 + 6, 3);
				MessageBox.drawRightEdge(graphics, rightOffset);
				break;
			case 1:
				MessageBox.drawLeftEdge(graphics, leftOffset);
				MessageBox.drawRightEdge(graphics, rightOffset);
				break;
			case 2:
				graphics.setColor(15046990);
				// The exit highlight box sits under footer image 0 or 1, matching columnIndex.
				if (columnIndex == 0) {
					graphics.fillRect(38, top + 191, 15, 15);
				} else {
					graphics.fillRect(123, top + 191, 15, 15);
				}
				MessageBox.drawLeftEdge(graphics, leftOffset);
				MessageBox.drawRightEdge(graphics, rightOffset);
				break;
			}
			break;
		case 3:
			graphics.setClip(left + 11, top + 73 + 15 + 16, 198, helpWindowHeight);
			graphics.setColor(8539920);
			graphics.setFont(GameConfig.smallFont);
			// Lines step by fontHeight + 2, the same step used to compute helpTextHeight.
			for (int slot = 0; slot < helpLines.length; slot++) {
				graphics.drawString(helpLines[slot], left + 11 + 1,
						top + slot * (GameConfig.fontHeight + 2) + 73 + 15 + 16 + helpScrollY, 20);
			}
			// scroll the help text upwards and wrap around
			if (helpScrollY-- < -helpTextHeight) {
				// Restarting at helpWindowHeight puts the first line back at the bottom edge of the clip
				// window, so the text re-enters from below.
				helpScrollY = helpWindowHeight;
			}
			graphics.setClip(0, 0, 176, 220);
			MessageBox.drawRightEdge(graphics, rightOffset);
			break;
		}
		// Anchor 17 is TOP|HCENTER, so the three headers centre on x left + 110.
		graphics.drawImage(sysTopImages[0], left + 110, top + 33, 17);
		graphics.drawImage(sysTopImages[1], left + 110, top + 73, 17);
		graphics.drawImage(sysTopImages[2], left + 110, top + 171, 17);
		// Only tabLevel 2 with subIndex 1 adds the up and down arrows around the slide window. The
		// return skips the shared footer draw below, so the footer icons are repeated here.
		switch (tabLevel) {
		case 2:
			switch (subIndex) {
			case 1:
				graphics.drawImage(arrowImages[2], left + 110,
						top + 73 + 15 - bobOffsets[GameConfig.frameTick % bobOffsets.length], 3);
				graphics.drawImage(arrowImages[3], left + 110,
						top + 73 + 15 + 16 + helpWindowHeight + bobOffsets[GameConfig.frameTick % bobOffsets.length], 3);
				graphics.drawImage(footerIcons[0], 39, top + 191 + 1, 20);
				graphics.drawImage(footerIcons[1], 124, top + 191 + 1, 20);
				return;
			}
		}
		graphics.drawImage(footerIcons[0], 39, top + 191 + 1, 20);
		graphics.drawImage(footerIcons[1], 124, top + 191 + 1, 20);
	}

	/**
	 * Draws the shop: the buy and sell tabs, the category icons, the five-row list with prices,
	 * the detail text, and the quantity dialog at tabLevel 3.
	 */
	private void drawMainScreen(Graphics graphics, int left, int top) {
		graphics.setColor(8539920);
		graphics.fillRect(left, top, 221, 231);
		graphics.setColor(5910288);
		graphics.drawRect(left - 1, top - 1, 222, 232);
		graphics.setColor(16640189);
		graphics.fillRect(left + 1, top + 16, 219, 213);
		graphics.setColor(16304228);
		graphics.drawRect(left + 3, top + 20, 214, 205);
		graphics.setColor(16304228);
		graphics.drawRect(left + 4, top + 21, 212, 203);
		graphics.setColor(16304228);
		graphics.drawRect(left + 9, top + 26, 202, 188);
		graphics.setColor(16304228);
		graphics.drawRect(left + 10, top + 27, 200, 186);
		left += 16;
		for (int tab = 0; tab < 2; tab++) {
			graphics.drawImage(buttonImages[tab], left + 5 + tab * 30, top - 2, 20);
			// The tab matching subState draws its active image.
			if (subState == tab) {
				graphics.drawImage(activeTabIcons[tab], left + 5 + tab * 30 + 15, top, 17);
			} else {
				graphics.drawImage(buyKImages[tab], left + 5 + tab * 30 + 15, top + 2, 17);
			}
		}
		// At tabLevel 0, arrows sway on both sides of the current tab.
		if (tabLevel == 0) {
			graphics.drawImage(arrowImages[0],
					left + 5 + subState * 30 - 3 - bobOffsets[GameConfig.frameTick % bobOffsets.length], top - 2 + 10, 3);
			graphics.drawImage(arrowImages[1],
					left + 5 + subState * 30 + 30 + 3 + bobOffsets[GameConfig.frameTick % bobOffsets.length], top - 2 + 10,
					3);
		}
		left -= 16;
		// The buy side shows only the current category icon at (146, 0). The sell side shows all
		// three, highlighting the current one once tabLevel is past 0.
		switch (subState) {
		case 0:
			graphics.setColor(15046990);
			graphics.fillRect(146, 0, 29, 15);
			switch (this.tabIndex) {
			case 0:
				graphics.drawImage(filterIcons[2], 148, 1, 20);
				break;
			case 1:
				graphics.drawImage(filterIcons[0], 148, 1, 20);
				break;
			case 2:
				graphics.drawImage(filterIcons[1], 148, 1, 20);
				break;
			}
			break;
		case 1:
			for (int tab = 0; tab < 3; tab++) {
				if (this.tabIndex == tab) {
					if (tabLevel != 0) {
						graphics.setColor(15046990);
					} else {
						graphics.setColor(16304228);
					}
				} else {
					graphics.setColor(16304228);
				}
				graphics.fillRect(86 + tab * 30, 0, 29, 15);
				switch (tab) {
				case 0:
					graphics.drawImage(filterIcons[2], 88 + tab * 30, 1, 20);
					break;
				case 1:
					graphics.drawImage(filterIcons[0], 88 + tab * 30, 1, 20);
					break;
				case 2:
					graphics.drawImage(filterIcons[1], 88 + tab * 30, 1, 20);
					break;
				}
			}
			break;
		}
		left -= 15;
		top -= 16;
		int row = 0;
		int scroll = this.scrollOffset;
		// Five rows with the same windowing as the bag: row plus scrollOffset gives the list
		// index.
		while (row < 5) {
			graphics.setColor(16304228);
			graphics.fillRect(left + 13, top + 47 + (row << 4), 189, 15);
			if (tabLevel == 2) {
				graphics.setColor(15046990);
				if (listRow == row) {
					MessageBox.drawCyclingRect(graphics, left + 13,
							top + 47 + 1 + (row << 4), 189, 13);
				} else {
					graphics.fillRect(left + 13 + 15,
							top + 47 + 1 + (row << 4), 174, 13);
				}
			} else {
				graphics.setColor(15046990);
				graphics.fillRect(left + 13 + 15,
						top + 47 + 1 + (row << 4), 174, 13);
			}
			switch (subState) {
			case 0:
				switch (this.tabIndex) {
				case 0:
					if (GameContext.getInstance().getShopEffectCount() != 0 && row < GameContext.getInstance().getShopEffectCount()) {
						graphics.drawImage(effectImages[GameContext.getInstance().getShopEffect(scroll)[0]], left + 13 + 15 + 2,
								top + 47 + 1 + (row << 4), 20);
						// Buy rows show the buy price: column 7 for effects, 24 for items and 17
						// for skills.
						MenuScreen.drawScore(graphics, UnitTable.getEffectData(GameContext.getInstance().getShopEffect(scroll)[0])[7],
								left + 13 + 15 + 83, top + 47 + 1 + (row << 4) + 2);
					}
					break;
				case 1:
					if (GameContext.getInstance().getShopItemCount() != 0 && row < GameContext.getInstance().getShopItemCount()) {
						graphics.drawImage(itemImages[GameContext.getInstance().getShopItem(scroll)[0]], left + 13 + 15 + 2,
								top + 47 + 1 + (row << 4), 20);
						MenuScreen.drawScore(graphics, UnitTable.getItemData(GameContext.getInstance().getShopItem(scroll)[0])[24],
								left + 13 + 15 + 83, top + 47 + 1 + (row << 4) + 2);
					}
					break;
				case 2:
					if (GameContext.getInstance().getShopSkillCount() != 0 && row < GameContext.getInstance().getShopSkillCount()) {
						// Skill names are clipped to 60 pixels so they stay clear of the price.
						graphics.setClip(left + 13 + 15 + 2, top + 47 + 1 + (row << 4), 60, 13);
						graphics.drawImage(skillImages[GameContext.getInstance().getShopSkill(scroll)[0]], left + 13 + 15 + 2,
								top + 47 + 1 + (row << 4), 20);
						graphics.setClip(0, 0, 176, 220);
						MenuScreen.drawScore(graphics, UnitTable.getSkillData(GameContext.getInstance().getShopSkill(scroll)[0])[17],
								left + 13 + 15 + 83, top + 47 + 1 + (row << 4) + 2);
					}
					break;
				}
				break;
			case 1:
				switch (this.tabIndex) {
				case 0:
					if (GameContext.getInstance().getOwnedEffectCount() != 0 && row < GameContext.getInstance().getOwnedEffectCount()) {
						graphics.drawImage(effectImages[GameContext.getInstance().getOwnedEffect(scroll)[0]], left + 13 + 15 + 2,
								top + 47 + 1 + (row << 4), 20);
						// Sell rows show the sale price: column 8 for effects, 25 for weapons and
						// 18 for gear.
						MenuScreen.drawScore(graphics, UnitTable.getEffectData(GameContext.getInstance().getOwnedEffect(scroll)[0])[8],
								left + 13 + 15 + 83, top + 47 + 1 + (row << 4) + 2);
					}
					break;
				case 1:
					if (GameContext.getInstance().getWeaponCount() != 0 && row < GameContext.getInstance().getWeaponCount()) {
						graphics.drawImage(itemImages[GameContext.getInstance().getEquipAt(scroll)[0]], left + 13 + 15 + 2,
								top + 47 + 1 + (row << 4), 20);
						MenuScreen.drawScore(graphics, UnitTable.getItemData(GameContext.getInstance().getEquipAt(scroll)[0])[25],
								left + 13 + 15 + 83, top + 47 + 1 + (row << 4) + 2);
					}
					break;
				case 2:
					if (GameContext.getInstance().getGearCount() != 0 && row < GameContext.getInstance().getGearCount()) {
						graphics.setClip(left + 13 + 15 + 2, top + 47 + 1 + (row << 4), 60, 13);
						graphics.drawImage(skillImages[GameContext.getInstance().getGearAt(scroll)[0]], left + 13 + 15 + 2,
								top + 47 + 1 + (row << 4), 20);
						graphics.setClip(0, 0, 176, 220);
						MenuScreen.drawScore(graphics, UnitTable.getSkillData(GameContext.getInstance().getGearAt(scroll)[0])[18],
								left + 13 + 15 + 83, top + 47 + 1 + (row << 4) + 2);
					}
					break;
				}
				break;
			}
			row++;
			scroll++;
		}
		left += 15;
		graphics.setColor(16304228);
		graphics.fillRect(left + 13, top + 127, 194, GameConfig.fontHeight + 2);
		graphics.setColor(16304228);
		graphics.fillRect(left + 13, top + 127 + GameConfig.fontHeight + 2 + 1, 194,
				83 - (GameConfig.fontHeight + 2 + 1));
		// The title and description show at tabLevel 2 and above, when the shop list for tabIndex
		// is non-empty.
		switch (tabLevel) {
		case 0:
		case 1:
			break;
		default:
			int currentTab;
			int emptyFlag;
			switch (currentTab = this.tabIndex) {
			case 0:
				if (GameContext.getInstance().getShopEffectCount() == 0) {
					emptyFlag = 1;
					break;
				}
				emptyFlag = 0;
				break;
			case 1:
				if (GameContext.getInstance().getShopItemCount() == 0) {
					emptyFlag = 1;
					break;
				}
				emptyFlag = 0;
				break;
			case 2:
				if (GameContext.getInstance().getShopSkillCount() == 0) {
					emptyFlag = 1;
					break;
				}
				emptyFlag = 0;
				break;
			default:
				emptyFlag = 0;
			}
			if (emptyFlag == 0) {
				graphics.setColor(8539920);
				graphics.setFont(GameConfig.smallFont);
				graphics.setClip(left + 13, top + 127, 194, GameConfig.fontHeight + 2);
				graphics.drawString(detailTitle, left + 18 + titleScrollX, top + 127 + 1, 20);
				graphics.setClip(0, 0, 176, 220);
				graphics.setClip(left + 13, top + 127 + GameConfig.fontHeight + 2 + 1, 194,
						83 - (GameConfig.fontHeight + 2 + 1));
				for (int line = 0; line < descriptionLines.length; line++) {
					graphics.drawString(descriptionLines[line], left + 13 + 4,
							top + line * (GameConfig.fontHeight + 1) + 143 + textScrollY, 20);
				}
				graphics.setClip(0, 0, 176, 220);
			}
			// the title starts scrolling after a short delay
			if (delayTicks < 80) {
				delayTicks++;
			} else if (titleScrollX-- < -titleWidth) {
				// The title restarts at 192 once it has scrolled past its width.
				titleScrollX = 192;
			}
			if (textScrollY-- < -descriptionScrollRange) {
				textScrollY = 70;
			}
			break;
		}
		// At tabLevel 2 and above, a held count shows at the top. For effects it reads
		// getOwnedEffect at the cursor index, and on the buy side that read is guarded by a null
		// check. Sold weapons and gear show 1.
		if (tabLevel > 1) {
			switch (subState) {
			case 0:
				switch (this.tabIndex) {
				case 0:
					int value = 0;
					if (GameContext.getInstance().getOwnedEffect(this.scrollOffset + this.listRow) != null) {
						value = GameContext.getInstance().getOwnedEffect(this.scrollOffset + this.listRow)[1];
					}
					graphics.drawImage(chiyoushuImage, 116, 18, 20);
					MathUtil.drawNumber(graphics, MessageBox.mNumImages, value, 156,
							21, true);
					break;
				}
				break;
			case 1:
				switch (this.tabIndex) {
				case 0:
					graphics.drawImage(chiyoushuImage, 116, 18, 20);
					MathUtil.drawNumber(graphics, MessageBox.mNumImages,
							GameContext.getInstance().getOwnedEffect(this.scrollOffset + this.listRow)[1], 156, 21, true);
					break;
				case 1:
					graphics.drawImage(chiyoushuImage, 116, 18, 20);
					MathUtil.drawNumber(graphics, MessageBox.mNumImages, 1, 166, 21, true);
					break;
				case 2:
					graphics.drawImage(chiyoushuImage, 116, 18, 20);
					MathUtil.drawNumber(graphics, MessageBox.mNumImages, 1, 166, 21, true);
					break;
				}
				break;
			}
		}
		switch (subState) {
		case 0:
			switch (tabLevel) {
			case 0:
				MessageBox.drawLeftEdge(graphics, leftOffset);
				MessageBox.drawRightEdge(graphics, rightOffset);
				break;
			case 1:
				MessageBox.drawLeftEdge(graphics, leftOffset);
				MessageBox.drawRightEdge(graphics, rightOffset);
				break;
			case 2:
				MessageBox.drawLeftEdge(graphics, leftOffset);
				MessageBox.drawRightEdge(graphics, rightOffset);
				break;
			case 3:
				// The quantity panel draws over the dialog once the dialog state is 1.
				MessageBox.paintDialog(graphics);
				if (MessageBox.getDialogState() == 1) {
					drawCountPanel(graphics, 88, 110, 132, 78);
				}
				MessageBox.drawLeftEdge(graphics, leftOffset);
				MessageBox.drawRightEdge(graphics, rightOffset);
				break;
			}
			break;
		case 1:
			switch (tabLevel) {
			case 0:
				MessageBox.drawLeftEdge(graphics, leftOffset);
				MessageBox.drawRightEdge(graphics, rightOffset);
				break;
			case 1:
				MessageBox.drawLeftEdge(graphics, leftOffset);
				MessageBox.drawRightEdge(graphics, rightOffset);
				break;
			case 2:
				MessageBox.drawLeftEdge(graphics, leftOffset);
				MessageBox.drawRightEdge(graphics, rightOffset);
				break;
			case 3:
				MessageBox.paintDialog(graphics);
				if (MessageBox.getDialogState() == 1) {
					drawCountPanel(graphics, 88, 110, 132, 78);
				}
				MessageBox.drawLeftEdge(graphics, leftOffset);
				MessageBox.drawRightEdge(graphics, rightOffset);
				break;
			}
			break;
		}
		// The toast closes after messageTimer runs out, as on the other screens.
		if (MessageBox.getToastState() == 1) {
			if (messageTimer-- < 0) {
				MessageBox.closeToast();
			}
		}
		MessageBox.paintToast(graphics);
	}

    // Price and quantity panel; a held key changes the quantity once, then repeats after a short delay.
    private void drawCountPanel(Graphics g, int x, int y, int color, int w) {
        int value = 0;
        g.setColor(16304228);
        g.fillRect(33, 82, 110, 15);
        g.setColor(15046990);
        g.fillRect(48, 83, 94, 13);
        switch (tabIndex) {
            case 0:
                switch (subState) {
                    case 0:
                        // value is the unit price of the entry under the cursor: the buy price on
                        // subState 0 and the sale price on subState 1.
                        value = UnitTable.getEffectData(GameContext.getInstance().getShopEffect(scrollOffset + listRow)[0])[7];
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 2, GameContext.getInstance().getShopEffect(scrollOffset + listRow)[0])], 34, 83, 20);
                        g.drawImage(effectImages[GameContext.getInstance().getShopEffect(scrollOffset + listRow)[0]], 50, 83, 20);
                        break;
                    case 1:
                        value = UnitTable.getEffectData(GameContext.getInstance().getOwnedEffect(scrollOffset + listRow)[0])[8];
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 2, GameContext.getInstance().getOwnedEffect(scrollOffset + listRow)[0])], 34, 83, 20);
                        g.drawImage(effectImages[GameContext.getInstance().getOwnedEffect(scrollOffset + listRow)[0]], 50, 83, 20);
                        break;
                }
                MenuScreen.drawScore(g, value, 44, 100);
                break;
            case 1:
                switch (subState) {
                    case 0:
                        value = UnitTable.getItemData(GameContext.getInstance().getShopItem(scrollOffset + listRow)[0])[24];
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 0, GameContext.getInstance().getShopItem(scrollOffset + listRow)[0])], 34, 83, 20);
                        g.drawImage(itemImages[GameContext.getInstance().getShopItem(scrollOffset + listRow)[0]], 50, 83, 20);
                        break;
                    case 1:
                        value = UnitTable.getItemData(GameContext.getInstance().getEquipAt(scrollOffset + listRow)[0])[25];
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 0, GameContext.getInstance().getEquipAt(scrollOffset + listRow)[0])], 34, 83, 20);
                        g.drawImage(itemImages[GameContext.getInstance().getEquipAt(scrollOffset + listRow)[0]], 50, 83, 20);
                        break;
                }
                MenuScreen.drawScore(g, value, 44, 100);
                break;
            case 2:
                switch (subState) {
                    case 0:
                        value = UnitTable.getSkillData(GameContext.getInstance().getShopSkill(scrollOffset + listRow)[0])[17];
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 1, GameContext.getInstance().getShopSkill(scrollOffset + listRow)[0])], 34, 83, 20);
                        g.drawImage(skillImages[GameContext.getInstance().getShopSkill(scrollOffset + listRow)[0]], 50, 83, 20);
                        break;
                    case 1:
                        value = UnitTable.getSkillData(GameContext.getInstance().getGearAt(scrollOffset + listRow)[0])[18];
                        g.drawImage(elementIcons[UnitTable.getInstance().getElementIndex((byte) 1, GameContext.getInstance().getGearAt(scrollOffset + listRow)[0])], 34, 83, 20);
                        g.drawImage(skillImages[GameContext.getInstance().getGearAt(scrollOffset + listRow)[0]], 50, 83, 20);
                        break;
                }
                MenuScreen.drawScore(g, value, 44, 100);
                break;
            case 3:
                // Category 3 shows a price of 0.
                MenuScreen.drawScore(g, 0, 44, 100);
                break;
        }
        g.setColor(16304228);
        g.fillRect(33, 114, 110, 15);
        g.setColor(15046990);
        g.fillRect(62, 115, 80, 13);
        g.drawImage(buttonIcons[4], 35, 115, 20);
        // While left stays held, the first step comes when repeatCount is 1, the second painted
        // frame after the press. From frame 11 on, quantity steps every frame. For example,
        // holding left from 5 gives 4 on frame 2, then 3, 2, 1 from frame 11 on, with a floor of
        // 1.
        if (hasChoice) {
            if (repeatCount < 10) {
                if (repeatCount == 1) {
                    quantity--;
                    if (quantity < 1) {
                        quantity = 1;
                    }
                }
                repeatCount++;
            } else {
                quantity--;
                if (quantity < 1) {
                    quantity = 1;
                }
            }
        } else if (hasTarget) {
            if (repeatCount < 10) {
                if (repeatCount == 1) {
                    // Right steps the same way, with a ceiling of 99.
                    quantity++;
                    if (quantity > 99) {
                        quantity = 99;
                    }
                }
                repeatCount++;
            } else {
                quantity++;
                if (quantity > 99) {
                    quantity = 99;
                }
            }
            // A purchase total above 999999 undoes the step; for example, price 12000 at 84 is
            // 1,008,000, so it goes back to 83. A sale is capped at the held stack for effects and
            // at 1 for weapons and gear.
            switch (subState) {
                case 0:
                    if (value * quantity > 999999) {
                        quantity--;
                    }
                    break;
                case 1:
                    switch (tabIndex) {
                        case 0:
                            if (quantity > GameContext.getInstance().getOwnedEffect(scrollOffset + listRow)[1]) {
                                quantity--;
                            }
                            break;
                        case 1:
                            if (quantity > 1) {
                                quantity--;
                            }
                            break;
                        case 2:
                            if (quantity > 1) {
                                quantity--;
                            }
                            break;
                    }
                    break;
            }
        }
        // The quantity is drawn centred between the two swaying arrows.
        MathUtil.drawNumber(g, MessageBox.mNumImages, null, quantity, 99, 117);
        g.drawImage(arrowImages[0], 69 - bobOffsets[GameConfig.frameTick % bobOffsets.length], 122, 3);
        g.drawImage(arrowImages[1], 129 + bobOffsets[GameConfig.frameTick % bobOffsets.length], 122, 3);
        // The total shown is unit price times quantity.
        MenuScreen.drawScore(g, value * quantity, 55, 132);
        return;
    }

    private void drawItemList(Graphics g) {
        g.setColor(16640189);
        // The box is two rows of fontHeight + 4, centred on y 110.
        g.fillRect(10, 110 - (GameConfig.fontHeight + 4), 156, GameConfig.fontHeight + 4 << 1);
        int i = 0;
        // Only the row equal to tabLevel is highlighted.
        while (i < choiceLabels[subState].length) {
            if (tabLevel == i) {
                g.setColor(15046990);
                g.fillRect(10, 110 - (GameConfig.fontHeight + 4) + (GameConfig.fontHeight + 4) * i, 156, GameConfig.fontHeight + 4);
            }
            i++;
        }
        g.setColor(7691279);
        g.setFont(GameConfig.smallFont);
        i = 0;
        while (i < choiceLabels[subState].length) {
            // Labels are centred at x 88 with anchor 17, TOP|HCENTER.
            g.drawString(choiceLabels[subState][i], 88, 110 - (GameConfig.fontHeight + 2) + (GameConfig.fontHeight + 4) * i, 17);
            i++;
        }
        g.setColor(4667256);
        g.drawRect(10, 110 - (GameConfig.fontHeight + 4), 156, GameConfig.fontHeight + 4 << 1);
        MessageBox.drawLeftEdge(g, leftOffset);
        return;
    }

    private void drawFrame(Graphics g, int x, int y) {
        int _y = 220;
        int _x = 194;
        int y2 = 110;
        int x2 = 88;
        g.setColor(8539920);
        g.drawRect(0 + -9, 0, _x - 1, _y - 1);
        g.setColor(16640189);
        g.fillRect(0 + -8, 0 + 1, _x - 2, _y - 2);
        g.setColor(16304228);
        g.drawRect(0 + -6, 0 + 5, _x - 6, 210);
        g.drawRect(0 + -5, 0 + 6, _x - 8, 208);
        // Slot 0's card is drawn at y 45 and slot 1's at y 110, each from the data
        // GameState.readSlot returns.
        drawMenuCard(g, GameState.readSlot(0), 0, 45, _x);
        drawMenuCard(g, GameState.readSlot(1), 0, y2, _x);
        g.setColor(130, 79, 16);
        // The cards sit 65 pixels apart (y 45 and 110), so tabLevel 0 or 1 moves the triple outline
        // onto slot 0 or 1.
        g.drawRect(0 + -6, 45 + 65 * tabLevel, 188, 60);
        g.drawRect(0 + -5, 45 + 65 * tabLevel + 1, 186, 58);
        g.drawRect(0 + -7, 45 + 65 * tabLevel - 1, 190, 62);
        // At curStage 1, a centred box with the confirm question covers the cards.
        switch (curStage) {
            case 1:
                g.setColor(8539920);
                g.drawRect(8, 90, 159, 39);
                g.setColor(16640189);
                g.fillRect(9, 91, 158, 38);
                g.setColor(16304228);
                g.drawRect(0 + 11, 0 + 95, 154, 30);
                g.drawRect(0 + 12, 0 + 96, 152, 28);
                g.setColor(8539920);
                g.setFont(GameConfig.smallFont);
                g.drawString("\u662f\u5426\u5b58\u6863", x2, y2 - GameConfig.fontHeight / 2, 17);
                break;
        }
        MessageBox.drawLeftEdge(g, leftOffset);
        MessageBox.drawRightEdge(g, rightOffset);
        if (MessageBox.getToastState() == 1) {
            if (messageTimer-- < 0) {
                MessageBox.closeToast();
            }
        }
        MessageBox.paintToast(g);
        return;
    }

    /**
     * Layout of the slot data m: m[0] is -1 for an empty slot, or else an index into
     * MenuScreen.saveImages. m[1] to m[3] are drawn as numbers, m[4] picks an msImages entry that
     * is loaded on first use, and m[5] is drawn with drawScore.
     */
    private static void drawMenuCard(Graphics g, int[] m, int x, int y1, int y2) {
        g.setColor(16304228);
        g.fillRect(x, y1, 188, 60);
        if (m[0] == -1) {
            g.setColor(8539920);
            g.setFont(GameConfig.smallFont);
            g.drawString("\u7a7a", 88, y1 + 16, 17);
            return;
        }
        g.drawImage(MenuScreen.saveImages[m[0]], x + 3, y1 + 2, 20);
        MathUtil.drawNumbers(g, MessageBox.mNumImages, x + 3, y1 + 16 + 2, m[1], m[2], m[3], -1);
        if (MenuScreen.msImages[m[4]] == null) {
            MenuScreen.msImages[m[4]] = ResourceLoader.loadImage(new StringBuffer().append("/gameMenu/ms_").append(m[4]).append(".png").toString());
        }
        g.drawImage(MenuScreen.msImages[m[4]], x + 3, y1 + 32, 20);
        MenuScreen.drawScore(g, m[5], x + 3, y1 + 48);
        return;
    }

    private void loadDetail(int which) {
        delayTicks = 0;
        // Takes title and text from actInfo. The description wraps at '&' to width 166.
        detailTitle = actInfo[which][0];
        titleWidth = GameConfig.smallFont.stringWidth(detailTitle);
        titleScrollX = 0;
        descriptionLines = MathUtil.wrapText(GameConfig.smallFont, actInfo[which][1], '&', 166);
        // For example, 6 lines at fontHeight 12 give a range of 78.
        descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
        // The text starts 90 pixels down, so it scrolls in from below the box.
        textScrollY = 90;
        return;
    }

    private void resetDetail() {
        // Also sets listOffset to 0, so the next loadDetail reads the member's first actInfo
        // entry.
        titleScrollX = 0;
        textScrollY = 0;
        listOffset = 0;
        delayTicks = 0;
        return;
    }

    private void setDetailByIndex(int type, int index) {
        delayTicks = 0;
        // A negative index blanks the title, which is the remove row of the equipment picker.
        if (index < 0) {
            detailTitle = "";
            titleScrollX = 0;
            return;
        }
        switch (type) {
            case 0:
                // With nothing in the list, the previous title stays.
                if (GameContext.getInstance().getWeaponCount() == 0) {
                    return;
                }
                detailTitle = effect[index];
                titleWidth = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                break;
            case 1:
                if (GameContext.getInstance().getGearCount() == 0) {
                    return;
                }
                detailTitle = effectText[index];
                titleWidth = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                break;
        }
        return;
    }

    private void loadDetailForTab(int tab, int index) {
        delayTicks = 0;
        switch (tab) {
            case 0:
                // For an empty category, the title is pushed to x 192, off its box, and the
                // previous lines stay but are not drawn, because the paint code checks
                // isCategoryEmpty.
                if (GameContext.getInstance().getOwnedEffectCount() == 0) {
                    titleScrollX = 192;
                    textScrollY = 80;
                    return;
                }
                // index is the absolute list position, and column 0 of the entry is the table id
                // used for the name and details.
                int id = GameContext.getInstance().getOwnedEffect(index)[0];
                detailTitle = UnitTable.effectNames[id];
                titleWidth = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                // Descriptions wrap at '&' to width 168 and start 80 pixels down.
                descriptionLines = MathUtil.wrapText(GameConfig.smallFont, UnitTable.effectDetails[id], '&', 168);
                descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
                textScrollY = 80;
                break;
            case 1:
                if (GameContext.getInstance().getWeaponCount() == 0) {
                    titleScrollX = 192;
                    textScrollY = 80;
                    return;
                }
                int id1 = GameContext.getInstance().getEquipAt(index)[0];
                detailTitle = UnitTable.itemNames[id1];
                titleWidth = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                descriptionLines = MathUtil.wrapText(GameConfig.smallFont, UnitTable.itemDetails[id1], '&', 168);
                descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
                textScrollY = 80;
                break;
            case 2:
                if (GameContext.getInstance().getGearCount() == 0) {
                    titleScrollX = 192;
                    textScrollY = 80;
                    return;
                }
                int id2 = GameContext.getInstance().getGearAt(index)[0];
                detailTitle = UnitTable.skillNames[id2];
                titleWidth = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                descriptionLines = MathUtil.wrapText(GameConfig.smallFont, UnitTable.skillDetails[id2], '&', 168);
                descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
                textScrollY = 80;
        }
        return;
    }

    /**
     * Same loading as loadDetailForTab, but from the shop lists and wrapped wider, to 184.
     */
    private void loadStoreDetail(int tab, int index) {
        delayTicks = 0;
        switch (tab) {
            case 0:
                if (GameContext.getInstance().getShopEffectCount() == 0) {
                    titleScrollX = 192;
                    textScrollY = 80;
                    return;
                }
                int id = GameContext.getInstance().getShopEffect(index)[0];
                detailTitle = UnitTable.effectNames[id];
                titleWidth = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                descriptionLines = MathUtil.wrapText(GameConfig.smallFont, UnitTable.effectDetails[id], '&', 184);
                descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
                textScrollY = 80;
                break;
            case 1:
                if (GameContext.getInstance().getShopItemCount() == 0) {
                    titleScrollX = 192;
                    textScrollY = 80;
                    return;
                }
                int id1 = GameContext.getInstance().getShopItem(index)[0];
                detailTitle = UnitTable.itemNames[id1];
                titleWidth = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                descriptionLines = MathUtil.wrapText(GameConfig.smallFont, UnitTable.itemDetails[id1], '&', 184);
                descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
                textScrollY = 80;
                break;
            case 2:
                if (GameContext.getInstance().getShopSkillCount() == 0) {
                    titleScrollX = 192;
                    textScrollY = 80;
                    return;
                }
                int id2 = GameContext.getInstance().getShopSkill(index)[0];
                detailTitle = UnitTable.skillNames[id2];
                titleWidth = GameConfig.smallFont.stringWidth(detailTitle);
                titleScrollX = 0;
                descriptionLines = MathUtil.wrapText(GameConfig.smallFont, UnitTable.skillDetails[id2], '&', 184);
                descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
                textScrollY = 80;
        }
        return;
    }

    private void loadMissionText(int which) {
        // The quest text wraps to width 168 and starts at 98, the height of the quest text clip.
        descriptionLines = MathUtil.wrapText(GameConfig.smallFont, missionTexts[which], '&', 168);
        descriptionScrollRange = descriptionLines.length * (GameConfig.fontHeight + 1);
        textScrollY = 98;
        return;
    }

    private void loadStageMap(int group, int stage) {
        // The path is "/skill/sp_<group>Lv_<stage>.map". For example, group 2 and stage 1 load
        // sp_2Lv_1.map.
        mapData = MathUtil.loadMap(new StringBuffer().append("/skill/sp_").append(group).append("Lv_").append(stage).append(".map")
                .toString());
        // The cursor moves to the level's start cell instead of keeping its old position.
        cursorRow = Progress.stageStarts[group][stage][0];
        cursorCol = Progress.stageStarts[group][stage][1];
        return;
    }

    // In each direction, a link cell (9 vertical, 8 horizontal) next to the given cell opens
    // the first node (0..7) found beyond it.
    private void markReachable(int row, int col) {
        // Upward, the first cell must be a vertical link (9) or the search stops. After that, any
        // cell outside 0 to 7 is passed over, and the first node found is opened if closed. For
        // example, learning (5, 3) with kind 9 at (4, 3) and kind 4 at (2, 3) opens (2, 3).
        int b = row - 1;
        int n = -1;
        while (b >= 0) {
            if (n == -1) {
                if (mapData[0][b][col] != 9) {
                    break;
                }
                n = 1;
            } else if (mapData[0][b][col] >= 0 && mapData[0][b][col] < 8) {
                if (Progress.tileStates[selectedIndex][mapLevel][b][col] == -1) {
                    Progress.tileStates[selectedIndex][mapLevel][b][col] = 0;
                    break;
                } else {
                    break;
                }
            }
            b--;
        }
        b = row + 1;
        n = -1;
        // Downward, the same search runs, bounded by row 9.
        while (b < 10) {
            if (n == -1) {
                if (mapData[0][b][col] != 9) {
                    break;
                }
                n = 1;
            } else if (mapData[0][b][col] >= 0 && mapData[0][b][col] < 8) {
                if (Progress.tileStates[selectedIndex][mapLevel][b][col] == -1) {
                    Progress.tileStates[selectedIndex][mapLevel][b][col] = 0;
                    break;
                } else {
                    break;
                }
            }
            b++;
        }
        b = col - 1;
        n = -1;
        // Leftward, the same search starts from a horizontal link (8).
        while (b >= 0) {
            if (n == -1) {
                if (mapData[0][row][b] != 8) {
                    break;
                }
                n = 1;
            } else if (mapData[0][row][b] >= 0 && mapData[0][row][b] < 8) {
                if (Progress.tileStates[selectedIndex][mapLevel][row][b] == -1) {
                    Progress.tileStates[selectedIndex][mapLevel][row][b] = 0;
                }
                break;
            }
            b--;
        }
        b = col + 1;
        n = -1;
        // Rightward, the same search runs, bounded by column 12.
        while (b < 13) {
            if (n == -1) {
                if (mapData[0][row][b] != 8) {
                    break;
                }
                n = 1;
            } else if (mapData[0][row][b] >= 0 && mapData[0][row][b] < 8) {
                if (Progress.tileStates[selectedIndex][mapLevel][row][b] == -1) {
                    Progress.tileStates[selectedIndex][mapLevel][row][b] = 0;
                }
                break;
            }
            b++;
        }
        return;
    }

    /**
     * Categories are bag-side: 0 is owned effects, 1 is weapons and 2 is gear. Any other value
     * counts as not empty.
     */
    private static boolean isCategoryEmpty(int category) {
        switch (category) {
            case 0:
                if (GameContext.getInstance().getOwnedEffectCount() == 0) {
                    return true;
                }
                break;
            case 1:
                if (GameContext.getInstance().getWeaponCount() == 0) {
                    return true;
                }
                break;
            case 2:
                if (GameContext.getInstance().getGearCount() == 0) {
                    return true;
                }
                break;
        }
        return false;
    }

    public static int getDialogMode() {
        // curStage is static. After the prompt, it holds the choice 0 or 1 that handleMenuKey
        // recorded.
        return curStage;
    }

    /**
     * Called once per frame. States 0 and 1 are at rest, and only 2 and 3 move the edges.
     */
    public final void update() {
        switch (slideState) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                // This slides out with acceleration: the step grows 0, 1, 2, ... up to 10 per
                // frame. leftOffset runs 0, -1, -3, -6, -10, -15, -21, -28, then -36, which is
                // clamped to -35 on the ninth frame and comes to rest in state 0. rightOffset always
                // mirrors it with the opposite sign.
                leftOffset -= slideStep;
                rightOffset += slideStep;
                slideStep++;
                if (slideStep > 10) {
                    slideStep = 10;
                }
                if (leftOffset < -35) {
                    leftOffset = -35;
                    rightOffset = 35;
                    slideState = 0;
                    return;
                }
                break;
            }
            case 3: {
                // This slides in with deceleration: the step shrinks from 10 and never drops below
                // 1, so the motion cannot stall. From -35, leftOffset goes -25, -16, -8, -1, then 5,
                // which is clamped to 0 on the fifth frame and comes to rest in state 1.
                leftOffset += slideStep;
                rightOffset -= slideStep;
                slideStep--;
                if (slideStep < 1) {
                    slideStep = 1;
                }
                if (leftOffset > 0) {
                    leftOffset = 0;
                    rightOffset = 0;
                    slideState = 1;
                }
                break;
            }
        }
        return;
    }

    private void setSlideState(int state) {
        // Each state puts the offsets at its start point, so calling 3 again while shown replays
        // the slide-in from -35.
        slideState = state;
        switch (slideState) {
            case 0: {
                // Parked off screen.
                leftOffset = -35;
                rightOffset = 35;
                return;
            }
            case 1: {
                leftOffset = 0;
                rightOffset = 0;
                return;
            }
            case 2: {
                // Slide-out starts from the shown position with step 0, so it accelerates.
                leftOffset = 0;
                rightOffset = 0;
                slideStep = 0;
                return;
            }
            case 3: {
                // Slide-in starts off screen with step 10, so it decelerates.
                leftOffset = -35;
                rightOffset = 35;
                slideStep = 10;
                break;
            }
        }
        return;
    }

    private static void checkUnlocked(int type, int id) {
        switch (type) {
            case 0: {
                // Only an item whose state is -1 is affected. The table column decides: 0 adds it
                // to the shop list, 1 leaves it out, and 2 marks it owned with state 0 and adds
                // it.
                if (Progress.effectStates[id] == -1) {
                    UnitTable.getInstance();
                    switch (UnitTable.effects[id][6]) {
                        case 0: {
                            GameContext.getInstance().addShopEffect(id);
                            return;
                        }
                        case 1: {
                            return;
                        }
                        case 2: {
                            Progress.effectStates[id] = 0;
                            GameContext.getInstance().addShopEffect(id);
                            break;
                        }
                    }
                    return;
                }
                break;
            }
            case 1: {
                // This follows the same rule as effects, using column 23 of weapons and
                // weaponStates.
                if (Progress.weaponStates[id] == -1) {
                    UnitTable.getInstance();
                    switch (UnitTable.weapons[id][23]) {
                        case 0: {
                            GameContext.getInstance().addShopItem(id);
                            return;
                        }
                        case 1: {
                            return;
                        }
                        case 2: {
                            Progress.weaponStates[id] = 0;
                            GameContext.getInstance().addShopItem(id);
                            break;
                        }
                    }
                    return;
                }
                break;
            }
            case 2: {
                // This follows the same rule as effects, using column 16 of skills and
                // skillStates.
                if (Progress.skillStates[id] == -1) {
                    UnitTable.getInstance();
                    switch (UnitTable.skills[id][16]) {
                        case 0: {
                            GameContext.getInstance().addShopSkill(id);
                            return;
                        }
                        case 1: {
                            return;
                        }
                        case 2: {
                            Progress.skillStates[id] = 0;
                            GameContext.getInstance().addShopSkill(id);
                            break;
                        }
                    }
                    return;
                }
                break;
            }
        }
        return;
    }
}
