/*
 * Plays numbered story cutscenes, one at a time, for a MIDP game. setScene picks the content and
 * timers for a scene id. paint then draws one frame per call and advances that scene's state until
 * it clears running. The content is a fading caption, a character card that zooms in and scrolls,
 * a verse that fades in column by column, scrolling narration handed to TextPager, a paged dialog
 * box, or a red particle effect. handleKey lets the player close cards and page through dialogs.
 * tick keeps the finished flag up for a short delay after a scene ends.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import mian.KeyHandler;

final public class StoryScreen implements KeyHandler{
   /**
    * Caption shown by scene 1.
    */
   private String timeCaption = "八个时辰后";
    private String quote = "“龙湛台救驾来迟，望皇上赎罪。”";
    /**
     * Indexed in order by scenes 18 to 21; each entry is a single caption passed to showCaption.
     */
    private String[] warDirections = {"战况已转至东门", "战况已转至南门", "战况已转至西门", "战况已转至北门"};
    /**
     * Scene 12 scrolls this narration through TextPager before showing verse 2.
     */
    private String introText = "龙湛台异军突起，仅两百余人竟敢与三千禁卫交锋。&太师与“酒”“池”“肉”“林”四大教头的倒戈，三千训练有素的禁卫虎狼之师，胜败将会如何……";
    /**
     * Scene 23 scrolls this narration before verse 3; the same pattern pairs the following texts
     * with scenes 28, 29, 36 and 35.
     */
    private String prologueText = "南宋几路大军皆已出征，正在向富平一带聚集。一场大战正悄然而来。&&& 而天枢与灵芸寻找“兵法三十六篇”之旅也在加快进行。&&& 三天后……&&&两人终于来到了五丈原，见到了诸葛武侯之墓。&&&距离军令状的时限已经越来越近，他们的使命能否完成呢？&&&在墓中又会有什么等着他们？";
    private String midText = "若要拯救灵芸，必要与其交合。这使天枢陷入两难的地步…&&& 而此时的灵芸药力已完全发作，内心开始澎湃……&&& 原本有着原则且做事冷酷无情的天枢。也被灵芸此时此刻的楚楚动人所融化……&&& 两人终于心心相印，情不自禁……";
   private String laterText = "误会，永远是沟通的宿敌….&&& 难道爱情真的会让人受尽委屈？&&& 但也许……&&& 只有历练后的爱情才会更加的灿烂吧……&&& 视死如归的天枢拼尽了全力，但还是未能抵挡武曲与破军的联合攻击。&&& 在死亡边缘的天枢，是否真的就这样结束了呢？？？";
    private String climaxText = "大风起兮云飞扬…&&& 威加海内兮归故乡…&&& 安得猛士兮守四方…&&& 太师倒戈事件被平息后，宋高宗赐龙湛台四部龙领为'忠武天将'以表彰救驾功勋。赐天枢'国士无双'之名以表威武。犒赏有功将士。临安城内三日大庆……&&& 但身中亡冥爪的灵芸仍昏迷不醒，生死未卜使天枢忧伤重重。天枢能否从九天玄池拿到解药？灵芸能否苏醒过来？等待天枢的又会是什么？何去何从尽在后事之中……";
  private String finalText = "三响雷鸣箭后。张浚率六路之师从四面八方杀来。&&& 而金军群龙无首，士气大伤，军心涣散。&&& 而宋军一路势如破竹，两万金兵被不堪一击的斩杀。缴兵器粮草无数，俘虏千人。&&& 但…完颜兀术临终所言是真的吗？？？";
    
	/**
	 * Starts at 3 in showCharacter and moves 3 to 1 to 2 to 0 inside drawCard; only key -7 moves
	 * it from 1 to 2.
	 */
	private int cardState = 0;
    /**
     * Half-extents of the card rectangle centred on (88, 110) while it grows or shrinks; full size
     * is 88 by 95, giving the 176 by 190 card that starts at y 15.
     */
    private int zoomWidth = 0;
    private int zoomHeight = 0;
    /**
     * drawCard draws nothing unless this is set; it is cleared when the card has fully shrunk.
     */
    private boolean cardActive = false;
	/**
	 * Pixel height of all wrapped profile lines, used to know when the text has scrolled fully off
	 * the top.
	 */
	private int profileHeight = 0;
    /**
     * Vertical offset added to every profile line; it decreases by one per frame so the text
     * rises.
     */
    private int profileScroll = 0;
    private String[] currentProfile;
	private String[] currentLines;
    /**
     * Each row is a character record; showCharacter reads only column 4, the long '&'-separated
     * description, and scenes pick rows by index (for example, scene 3 shows row 3 and scene 9
     * shows row 6).
     */
    private String[][] characterProfiles	 
	= {
        {"天枢", "不详", "二十三岁", "龙湛台-咎字部","官号:天枢&姓名:不详&年龄:二十三岁&隶属:龙湛台-咎字部&性格冷静，孤僻，少言。孤儿。九岁加入龙湛台，任职咎字部。情报与暗杀成为他主要任务。十四年磨练与实战任务赢得咎字部龙领湛辰安认可，并传授不动明王功以为嘉奖。现为咎字部中猛将之一。其身世详细无察。"},
        {"灵芸", "韩梦馨", "十九岁","龙湛台-悔字部","官号:灵芸&姓名:韩梦馨&年龄:十九岁&隶属:龙湛台-悔字部&性格率真，易冲动。孤儿。十一岁加入龙湛台，任职悔字部。归悔字部龙领颜尸古管辖。精通医毒双术。曾救过湛辰安一命，与咎字部关系甚佳。经常和天枢在一起配合执行任务，关系很是要好，如同兄妹一般。事事总爱与天枢进行比较。其身世详细无察。"},
        {"玉衡", "姓名:柳湘铭", "二十二岁","龙湛台-凶字部","官号:玉衡&柳湘铭&二十二岁&隶属:龙湛台-凶字部&性格孤僻，手段极其硬朗。孤儿。十二岁加入龙湛台，任职凶字部。乃是凶字部武功最为突出的高手之一。深受吕极云的影响。苦练“太乙傲世决”。此人不善言谈，其身世详细无察。"},
        {"龙领", "诸葛康", "五十一岁","龙湛台-吉字部","龙湛台吉、凶、悔、咎、四大龙领（龙领即首领的意思）之一。聪明，严谨。多计谋，明周易。精通九阳天尊功，懂乙木遁仙之术。现治理吉字部。其身世详细无察。"},
        {"龙领", "吕极云", "三十七岁","龙湛台-凶字部","龙湛台吉、凶、悔、咎、四大龙领之一。冷酷，多好斗无情，一套太乙傲世决天下无敌。现治理凶字部。"},
        {"龙领", "颜尸古", "四十三岁","龙湛台-悔字部","龙湛台吉、凶、悔、咎、四大龙领之一。人言性格刁钻古怪行为隐暗，常是医一人杀一人。精通混元心法，现治理悔字部。"},
        {"龙领", "湛辰安", "五十九岁","龙湛台-咎字部","性格自傲，重义。龙湛台吉、凶、悔、咎、四大龙领（龙领即首领的意思）之首，治理咎字部。精通不动明王功。武功十分了得且对皇帝忠心耿耿。皇帝曾言道“龙湛忠，辰安功！”最为敬仰与崇拜的古人为“关羽。”其身世详细无察。"},
        {"武曲", "不详", "三十六岁","七大护法","金国七大护法之一，奸诈，好色，且说话阴阳怪气。精通九龙鞭法。其职责专为辅助他人出谋划策。"},
        {"破军", "不详", "三十五岁","七大护法","金国七大护法之一，勇猛，贪功。精通飘雪穿云掌，其职责专为对外展开秘密侦探与猎杀行动"}};
    /**
     * Selected by showDialogLine: scenes 26, 27, 30, 32 and 31 show entries 0, 1, 2, 3 and 4.
     */
    private String[] dialogLines = {
        "星君正在解开灵芸的衣服。",
        "灵芸轻轻的闭上眼睛,双手摸着天枢的脸，向天枢的嘴亲过去,天枢很吃惊。",
        "激动的满面泪水的灵芸向天枢扑去！仿佛一切不愉快的误会都在一句“平安无恙”之后彻底的消失。停留在这一刻的只有感动!感动!感动…",
        "中了太师“亡冥爪”的灵芸还在昏迷当中",
        "两人再次紧紧的抱在了一起  "
    };
    /**
     * Gates TextPager.drawPage in the dialog scenes; handleKey clears it on the last page.
     */
    private boolean overlayVisible = false;
    
    
    StoryScreen() {
		String[] labels = {"官号", "姓名", "年龄", "隶属", "人物简介"};
    }
    
    /**
     * Out-of-range indexes return before any state changes, so the card fields keep their previous
     * values.
     */
    private void showCharacter(int index) {
        if (index < 0 || index >= characterProfiles.length) return;
        cardState = 3;
        zoomWidth = 0;
        zoomHeight = 0;
        currentProfile = characterProfiles[index];
       
		// Wraps the description to 152 pixels, passing '&' as the separator character to
		// MathUtil.wrapText.
		currentLines = MathUtil.wrapText(GameConfig.smallFont, currentProfile[4], '&', 152);
        // Each line takes fontHeight + 2 pixels, the same spacing drawCard uses; for example, 10
        // lines at a 12-pixel font give 140.
        profileHeight = currentLines.length * (GameConfig.fontHeight + 2);
        // Starts the text 100 pixels below its resting position, so the first line appears at y
        // 129, inside the lower part of the clip area.
        profileScroll = 100;
        cardActive = true;
    }
    
	
    
    /**
     * Lays out the dialog text in a fixed box through the shared TextPager and makes it visible;
     * paging then happens in handleKey.
     */
    private void showDialogLine(int index) {
        if (index < 0 || index > 5) return;
        TextPager.instance.paginate(GameConfig.smallFont, dialogLines[index], 60, 60, 56, 100);
        TextPager.instance.setColor(-1);
        overlayVisible = true;
    }
    /**
     * True while a scene is playing; paint does nothing once it is false.
     */
    private boolean running = false;
    /**
     * Set when a scene ends by itself; tick clears it again after finishDelay frames.
     */
    private boolean finished = false;
    private int finishDelay = 0;
    /**
     * Selects the branch in setScene, handleKey and paint; -1 until the first setScene.
     */
    private int sceneId = -1;
    /**
     * Step within a multi-part scene, such as narration followed by a verse.
     */
    private int subState = 0;
    /**
     * Frame countdown whose meaning depends on the scene: the hold after a caption fades in, the
     * hold after a verse is revealed, or the length of a particle phase.
     */
    private int timer = 0;
    /**
     * Anchor point for scene 11's dots and lines; the verse drawing uses its own fixed coordinates
     * and does not read these.
     */
    private int baseX = 0;
    private int baseY = 0;
    /**
     * Each verse is drawn as four vertical columns, read right to left; initVerse sets
     * charsPerColumn to length / 4.
     */
    private String[] verses = {"金狼百远遥谎语吓民逃宋伍沧颙帜长史尽远涛",
    "帷幄大宋龙湛勿用千夫莫敌治世举忠",
    "皇城烽火天待破尽时延帝恐无久远龙湛急时现",
    "英姿初锋芒冷语朦清扬环庆府祸生军令威谨长",
    "古墓思旧人欲火盘两身谁人明自了情谊何长存",
    "武墓生桃花落地满春芽强敌两相攻生死在悬涯",
    "谋存心中定六路皆待命斩敌万千首终言乱心境",
    "龙城八方火劲敌攻四面南雁与灵别此缘何时见"};
    /**
     * Per-layer pixel shifts for drawVerse: the first four draw a one-pixel halo above, below,
     * left and right, and the last draws the glyph unshifted.
     */
    private int[][] offsets = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}, {0, 0}};
    /**
     * Set by drawVerse once the last character has reached full brightness; paint starts the
     * closing countdown from it.
     */
    private boolean textRevealed = false;
    private int verseIndex = 0;
    /**
     * Per character red and green of the halo colour (blue stays 0), rising by 4 per frame up to
     * 80.
     */
    private int[][] glowColors;
    /**
     * Per character RGB of the glyph, rising by 12 per frame up to 240.
     */
    private int[][] glyphColors;
    private int charsPerColumn = 0;
    
    
    
    /**
     * Every id, listed or not, ends with running set; ids without a case here (16, 17 and any
     * above 45) reach paint branches that draw nothing.
     */
    public final void setScene(int sceneId) {
        this.sceneId = sceneId;
        // Multi-part scenes always restart at their first part.
        subState = 0;
        switch (sceneId) {
            case 0:
                baseX = 133;
                baseY = 35;
                timer = 10;
                initVerse(0);
                break;
            case 1:
                timer = 30;
                showCaption(timeCaption);
                break;
            case 2:
                timer = 10;
                baseX = 133;
                baseY = 50;
                initVerse(1);
                break;
            case 3:
                timer = 100;
                showCharacter(3);
                break;
            case 4:
                timer = 100;
                showCharacter(0);
                break;
            case 5:
                timer = 100;
                showCharacter(4);
                break;
            case 6:
                timer = 100;
                showCharacter(0);
                break;
            case 7:
                timer = 100;
                showCharacter(0);
                break;
            case 8:
                timer = 100;
                showCharacter(5);
                break;
            case 9:
                timer = 100;
                showCharacter(6);
                break;
            case 10:
                timer = 100;
                showCharacter(0);
                break;
            case 11:
                timer = 20;
                baseX = 88;
                baseY = 110;
                break;
            case 12:
                baseX = 133;
                baseY = 35;
                timer = 60;
                showScrollText(introText);
                break;
            case 13:
                timer = 100;
                showCharacter(0);
                break;
            case 14:
                timer = 100;
                showCharacter(1);
                break;
            case 15:
                timer = 100;
                showCharacter(2);
                break;
            case 18:
                timer = 30;
                showCaption(warDirections[0]);
                break;
            case 19:
                timer = 30;
                showCaption(warDirections[1]);
                break;
            case 20:
                timer = 30;
                showCaption(warDirections[2]);
                break;
            case 21:
                timer = 30;
                showCaption(warDirections[3]);
                break;
            case 22:
                timer = 30;
                showCaption("一个月前"); 
                break;
            case 23:
                baseX = 133;
                baseY = 35;
                timer = 60;
                showScrollText(prologueText);
                break;
            case 24:
                timer = 30;
                showCaption("半个时辰后");
                break;
            case 25:
                timer = 30;
                showCaption("次日清晨");
                break;
            case 26:
                timer = 100;
                showDialogLine(0);
                break;
            case 27:
                timer = 100;
                showDialogLine(1);
                break;
            case 28:
                baseX = 133;
                baseY = 35;
                timer = 60;
                showScrollText(midText);
                break;
            case 29:
                baseX = 133;
                baseY = 35;
                timer = 60;
                showScrollText(laterText);
                break;
            case 30:
                timer = 100;
                showDialogLine(2);
                break;
            case 31:
                timer = 100;
                showDialogLine(4);
                break;
            case 32:
                timer = 100;
                showDialogLine(3);
                break;
            case 33:
                timer = 30;
                showCaption("次日...");
                break;
            case 34:
                timer = 30;
                showCaption("十日后...");
                break;
            case 35:
                baseX = 133;
                baseY = 35;
                timer = 60;
                showScrollText(climaxText);
                break;
            case 36:
                baseX = 133;
                baseY = 35;
                timer = 60;
                showScrollText(finalText);
                break;
            case 37:
                timer = 10;
                baseX = 133;
                baseY = 50;
                initVerse(7);
                break;
            case 38:
                timer = 30;
                showCaption("三日前…");
                break;
            case 39:
                timer = 30;
                showCaption("天枢与两星君决战之时…");
                break;
            case 40:
                timer = 30;
                showCaption("在另一边…");
                break;
            case 41:
                timer = 30;
                showCaption("武曲慌忙逃至天回镇…");
                break;
            case 42:
                timer = 30;
                showCaption("天枢将灵芸昏迷后的整件事情告诉了她…");
                break;
            case 43:
                timer = 30;
                showCaption("两星君死后三日…");
                break;
            case 44:
                timer = 30;
                showCaption("太师倒戈杀至临安城前……");
                break;
            case 45:
                timer = 30;
                showCaption(" 剧终 ");
                break;
        }
        // finishDelay is reloaded for every scene so tick's countdown starts fresh; finished is
        // cleared in case the previous scene's delay had not run out.
        running = true;
        finishDelay = 10;
        finished = false;
    }
    
    /**
     * True from setScene until the scene's last frame, or until a dialog is closed with a key.
     */
    public final boolean isActive() {
        return running;
    }
    
    /**
     * Only card scenes and dialog scenes react to keys; for all other scenes the switch falls
     * through and the key is ignored.
     */
    public final void handleKey(int keyCode) {
        switch (sceneId) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
                switch (keyCode) {
                    // Key -7 starts the card shrinking only while the text is scrolling (state 1);
                    // presses during the grow or shrink animation are dropped.
                    case -7:
                        if (cardActive && running && cardState == 1) {
                            cardState = 2;
                        }
                        return;
    				default:
    					
                }
                return;
                
            case 26:
            case 27:
            case 30:
            case 31:
            case 32:
                switch (keyCode) {
                    // 53 is the MIDP code for the 5 key; the other two are handset key codes.
                    case -5:
                    case -7:
                    case 53:
                        // Advances while pages remain; once pageIndex reaches pageCount the next
                        // press closes the dialog.
                        if (TextPager.instance.pageIndex < TextPager.instance.pageCount) TextPager.instance.nextPage();
                        else {
                            // Dialogs end by clearing running without setting finished, so tick's
                            // delay does not run for them.
                            overlayVisible = false;
                            running = false;
                        }
                        return;
                }
        }
    }
    
    /**
     * Held keys are ignored for every scene.
     */
    public final void onKeyHeld(int keyCode) {}
     
    /**
     * Called once per frame; each branch both draws and advances its scene, so frame rate sets the
     * timing of every countdown.
     */
    public final void paint(Graphics gfx) {
        if (!running) return;
        gfx.setFont(GameConfig.smallFont);
        switch (sceneId) {
            case 0:
                drawVerse(gfx);
                // Uses post-decrement, unlike the other branches: with timer 10 the scene ends on
                // the 12th frame after the reveal, against the 11th for --timer.
                if (textRevealed && timer-- < 0) {
                    running = false;
                    finished = true;
                }
                break;
            case 1:
                drawCaption(gfx);
                // fadeLevel rises from 60 by 5 per frame, so it reaches 240 after 36 frames; the
                // 30-frame timer then holds the caption at full brightness for 31 more frames.
                if (fadeLevel == 240 && --timer < 0) {
                    timer = 0;
                    running = false;
                    finished = true;
                }
                break;
            case 2:
                switch (subState) {
                    case 0:
                        drawVerse(gfx);
                        // After verse 1 is revealed and 11 frames have passed, the same scene
                        // switches to the quote caption with a 60-frame hold.
                        if (textRevealed && --timer < 0) {
                            timer = 60;
                            subState = 1;
                            showCaption(quote);
                        }
                        break;
                    case 1:
                        drawCaption(gfx);
                        if (fadeLevel == 240 && --timer < 0) {
                            timer = 0;
                            running = false;
                            finished = true;
                        }
                        break;
                }
                break;
            case 3:
                drawCard(gfx);
                break;
            case 4:
                drawCard(gfx);
                break;
            case 5:
                drawCard(gfx);
                break;
            case 6:
                drawCard(gfx);
                break;
            case 7:
                drawCard(gfx);
                break;
            case 8:
                drawCard(gfx);
                break;
            case 9:
                drawCard(gfx);
                break;
            case 10:
                drawCard(gfx);
                break;
            case 11:
                switch (subState) {
                    case 0:
                        // First phase: a fixed line of text centred at (88, 110) for 21 frames
                        // (timer starts at 20).
                        gfx.setColor(0xffffff);
                        gfx.setFont(GameConfig.smallFont);
                        gfx.drawString("雨落初山霁", 88, 110, 17);
                        if (--timer < 0) {
                            timer = 50;
                            subState = 1;
                        }
                        break;
                    case 1:
                        gfx.setColor(0xff0000);
                        // Second phase: ten 2 by 2 red dots at fixed offsets from the base point,
                        // each lifted by one pixel per frame as timer counts down from 50.
                        gfx.fillRect(baseX, baseY + timer, 2, 2);
                        gfx.fillRect(baseX - 30, baseY - 50 + timer, 2, 2);
                        gfx.fillRect(baseX - 16, baseY + 20 + timer, 2, 2);
                        gfx.fillRect(baseX - 60, baseY - 70 + timer, 2, 2);
                        gfx.fillRect(baseX - 47, baseY - 20 + timer, 2, 2);
                        gfx.fillRect(baseX + 9, baseY - 30 + timer, 2, 2);
                        gfx.fillRect(baseX + 35, baseY - 48 + timer, 2, 2);
                        gfx.fillRect(baseX + 57, baseY - 63 + timer, 2, 2);
                        gfx.fillRect(baseX + 13, baseY - 18 + timer, 2, 2);
                        gfx.fillRect(baseX - 25, baseY + 8 + timer, 2, 2);
                        if (--timer < 0) {
                            timer = 50;
                            subState = 2;
                        }
                        break;
                    case 2:
                        gfx.setColor(0xff0000);
                        // Third phase: one red line per frame, with end points from
                        // MathUtil.randomRange and MathUtil.random around the base point, for 51
                        // frames before the scene ends.
                        gfx.drawLine(baseX + MathUtil.randomRange(-100, 100), baseY - MathUtil.random(200), baseX +
                            MathUtil.randomRange(-100, 100), baseY + MathUtil.random(200) + 100);
                        if (--timer < 0) {
                            timer = 0;
                            subState = 3;
                            running = false;
                            finished = true;
                        }
                        break;
                }
                break;
            case 12:
                switch (subState) {
                    case 0:
                        // Scrolls narration until TextPager reports it finished, holds for the
                        // 60-frame timer, then starts verse 2 with a 10-frame post-reveal hold.
                        TextPager.instance.drawScroll(gfx);
                        if (TextPager.instance.isFinished() && --timer < 0) {
                            timer = 10;
                            subState = 1;
                            initVerse(2);
                        }
                        break;
                    case 1:
                        drawVerse(gfx);
                        if (textRevealed && --timer < 0) {
                            timer = 0;
                            subState = 2;
                            running = false;
                            finished = true;
                        }
                        break;
                }
                break;
            case 13:
                drawCard(gfx);
                break;
            case 14:
                drawCard(gfx);
                break;
            case 15:
                drawCard(gfx);
                break;
            case 16:
                break;
            case 17:
                break;
            case 18:
                drawCaption(gfx);
                if (fadeLevel == 240 && --timer < 0) {
                    timer = 0;
                    running = false;
                    finished = true;
                }
                break;
            case 19:
                drawCaption(gfx);
                if (fadeLevel == 240 && --timer < 0) {
                    timer = 0;
                    running = false;
                    finished = true;
                }
                break;
            case 20:
                drawCaption(gfx);
                if (fadeLevel == 240 && --timer < 0) {
                    timer = 0;
                    running = false;
                    finished = true;
                }
                break;
            case 21:
                drawCaption(gfx);
                if (fadeLevel == 240 && --timer < 0) {
                    timer = 0;
                    running = false;
                    finished = true;
                }
                break;
            case 22:
                drawCaption(gfx);
                if (fadeLevel == 240 && --timer < 0) {
                    timer = 0;
                    running = false;
                    finished = true;
                }
                break;
            case 23:
                switch (subState) {
                    case 0:
                        TextPager.instance.drawScroll(gfx);
                        if (TextPager.instance.isFinished() && --timer < 0) {
                            timer = 10;
                            subState = 1;
                            initVerse(3);
                        }
                        break;
                    case 1:
                        drawVerse(gfx);
                        if (textRevealed && --timer < 0) {
                            timer = 0;
                            subState = 2;
                            running = false;
                            finished = true;
                        }
                        break;
                }
                break;
            case 24:
                drawCaption(gfx);
                if (fadeLevel == 240 && --timer < 0) {
                    timer = 0;
                    running = false;
                    finished = true;
                }
                break;
            case 25:
                drawCaption(gfx);
                if (fadeLevel == 240 && --timer < 0) {
                    timer = 0;
                    running = false;
                    finished = true;
                }
                break;
            case 26:
            case 27:
            case 30:
            case 31:
            case 32:
                // Returns instead of breaking; either way nothing follows the switch, and the
                // dialog ends only through handleKey.
                if (overlayVisible) TextPager.instance.drawPage(gfx);
                return;
            case 28:
                switch (subState) {
                    case 0:
                        TextPager.instance.drawScroll(gfx);
                        if (TextPager.instance.isFinished() && --timer < 0) {
                            timer = 10;
                            subState = 1;
                            initVerse(4);
                        }
                        break;
                    case 1:
                        drawVerse(gfx);
                        if (textRevealed && --timer < 0) {
                            timer = 0;
                            subState = 2;
                            running = false;
                            finished = true;
                        }
                        break;
                }
                break;
            case 29:
                switch (subState) {
                    case 0:
                        TextPager.instance.drawScroll(gfx);
                        if (TextPager.instance.isFinished() && --timer < 0) {
                            timer = 10;
                            subState = 1;
                            initVerse(5);
                        }
                        break;
                    case 1:
                        drawVerse(gfx);
                        if (textRevealed && --timer < 0) {
                            timer = 0;
                            subState = 2;
                            running = false;
                            finished = true;
                        }
                        break;
                }
                break;
            case 33:
            case 34:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
                drawCaption(gfx);
                if (fadeLevel == 240 && --timer < 0) {
                    timer = 0;
                    running = false;
                    finished = true;
                }
                break;
            case 35:
                switch (subState) {
                    case 0:
                        TextPager.instance.drawScroll(gfx);
                        // Unlike the other narration scenes, this one ends straight after the
                        // scroll and hold, with no verse.
                        if (TextPager.instance.isFinished() && --timer < 0) {
                            subState = 1;
                            running = false;
                            finished = true;
                        }
                        break;
                }
                break;
            case 36:
                switch (subState) {
                    case 0:
                        TextPager.instance.drawScroll(gfx);
                        if (TextPager.instance.isFinished() && --timer < 0) {
                            timer = 10;
                            subState = 1;
                            initVerse(6);
                        }
                        break;
                    case 1:
                        drawVerse(gfx);
                        if (textRevealed && --timer < 0) {
                            timer = 0;
                            subState = 2;
                            running = false;
                            finished = true;
                        }
                        break;
                }
                break;
            case 37:
                drawVerse(gfx);
                if (textRevealed && --timer < 0) {
                    timer = 0;
                    running = false;
                    finished = true;
                }
                break;
        }
    }
    
    // cardState: 3 grows the card, 1 scrolls the profile text, 2 shrinks the card, 0 ends the scene
    private void drawCard(Graphics gfx) {
        // Also protects against drawing before showCharacter has filled currentLines.
        if (!cardActive) return;
        switch (cardState) {
            // Reached one frame after the shrink finishes, so the scene closes on the frame after
            // the card disappears.
            case 0:
                cardActive = false;
                running = false;
                finished = true;
			break;
            case 1:
                int cardX = 0;
				int cardY = 0;
                gfx.setColor(0xfde8bd);
                // The parchment area exactly matches the fully grown rectangle from state 3, so
                // the change of state causes no visible jump.
                gfx.fillRect(0, 15, 176, 190);
                gfx.setColor(0x824f10);
                gfx.drawLine(-1, 15, -1, 205);
                gfx.drawLine(176, 15, 176, 205);
                gfx.drawLine(0, 14, 176, 14);
                gfx.drawLine(0, 205, 176, 205);
                gfx.setColor(0xf8c864);
                gfx.drawRect(2, 17, 172, 186);
                gfx.drawRect(3, 18, 170, 184);
                gfx.drawRect(6, 21, 164, 178);
                gfx.drawRect(7, 22, 162, 176);
                gfx.setFont(GameConfig.smallFont);
                // Clips to the inner panel so lines scrolled above or below it are cut off.
                gfx.setClip(10, 29, 156, 162);
                gfx.setColor(0xf8c864);
                gfx.fillRect(10, 29, 156, 162);
                gfx.setColor(0x824f10);

				int line = 0;
                while (line < currentLines.length) {
                    // Anchor 20 is LEFT | TOP; each line sits fontHeight + 2 below the previous
                    // one, starting at y 29 plus profileScroll.
                    gfx.drawString(currentLines[line], 12, 15 + line * (GameConfig.fontHeight + 2) + 14 + profileScroll, 20);
                    line++;
                }   
                profileScroll--;
                // Once the last line has passed above the top, the text restarts 160 pixels down,
                // so it loops until the player closes the card.
                if (profileScroll < -profileHeight) profileScroll = 160;
                // Restores the full 176 by 220 screen clip before the edge decoration and any
                // later drawing.
                gfx.setClip(0, 0, 176, 220);
                MessageBox.drawRightEdge(gfx, 0);
			break;
            case 2:
                // Shrinks by 30 per frame: width 88, 58, 28, 0 and height 95, 65, 35, 5, 0, so the
                // close takes 4 frames; the clamps stop negative sizes.
                zoomWidth -= 30;
                if (zoomWidth <= 0) zoomWidth = 0;
                zoomHeight -= 30;
                if (zoomHeight <= 0) zoomHeight = 0;
                gfx.setColor(0xfde8bd);
                gfx.fillRect(88 - zoomWidth, 110 - zoomHeight, zoomWidth << 1, zoomHeight << 1);
                if (zoomWidth == 0 && zoomHeight == 0) cardState = 0;
                break;
            case 3:
                // Grows by 30 per frame: width 30, 60, 88 (clamped) and height 30, 60, 90, 95
                // (clamped), so state 1 starts on the 4th frame.
                zoomWidth += 30;
                if (zoomWidth >= 88) zoomWidth = 88;
                zoomHeight += 30;
                if (zoomHeight >= 95) zoomHeight = 95;
                gfx.setColor(0xfde8bd);
                gfx.fillRect(88 - zoomWidth, 110 - zoomHeight, zoomWidth << 1, zoomHeight << 1);
                if (zoomWidth == 88 && zoomHeight == 95) cardState = 1;
                break;
        }
    }
    
    /**
     * Must run before drawVerse, which indexes both colour arrays by character position; all
     * colours start at 0, so every glyph starts black on the black background.
     */
    private void initVerse(int verseIndex) {
        this.verseIndex = verseIndex;
        textRevealed = false;
        glowColors = null;
        glyphColors = null;
        glowColors = new int[verses[this.verseIndex].length()][2];
        glyphColors = new int[verses[this.verseIndex].length()][3];
        // A 20-character verse gives 5 per column, and a 16-character one gives 4; a verse shorter
        // than four characters would make this zero and the column division in drawVerse throw
        // ArithmeticException.
        charsPerColumn = verses[this.verseIndex].length() / 4;
    }
    
    // Each glyph is drawn four times with small offsets as a glow, then once on top while both fade in one after another
    private void drawVerse(Graphics gfx) {
        gfx.setColor(0);
        gfx.fillRect(0, 0, 176, 220);
		int layer = 0;
        while (layer < 5) {
			int i = 0;
            while (i < verses[verseIndex].length()) {
                // Only the fifth layer updates colours, so each character brightens once per frame
                // even though it is drawn five times.
                if (layer < 4) gfx.setColor(glowColors[i][0], glowColors[i][1], 0);
                else {
                    gfx.setColor(glyphColors[i][0], glyphColors[i][1], glyphColors[i][2]);
                    // Character 0 starts at once; each later halo starts once its predecessor's
                    // red reaches 20, which is checked after the predecessor's own update in the
                    // same pass.
                    if (i == 0) {
                        if (glowColors[i][0] < 80) {
                            glowColors[i][0] += 4;
                            glowColors[i][1] += 4;
                        }
                    } else if (glowColors[i - 1][0] >= 20 && glowColors[i][0] < 80) {
                        glowColors[i][0] += 4;
                        glowColors[i][1] += 4;
                    }
                    // Each glyph starts once the previous one reaches 60. In a 20-character verse
                    // each one therefore starts four frames after the last, the final one hits 240
                    // on frame 96, and textRevealed is set on frame 97.
                    if (i == 0) {
                        if (glyphColors[i][0] < 240) {
                            glyphColors[i][0] += 12;
                            glyphColors[i][1] += 12;
                            glyphColors[i][2] += 12;
                        }
                    } else if (glyphColors[i - 1][0] >= 60) {
                        if (glyphColors[i][0] < 240) {
                            glyphColors[i][0] += 12;
                            glyphColors[i][1] += 12;
                            glyphColors[i][2] += 12;
                        } else if (i == verses[verseIndex].length() - 1) textRevealed = true;
                    }
                }
                // Anchor 17 is HCENTER | TOP. Columns fall at x 158, 118, 78 and 38 from right to
                // left, and rows start at y 20 with a step of fontHeight + 10.
                gfx.drawString(verses[verseIndex].substring(i, i + 1), 126 - (i / charsPerColumn) * 40 + offsets[layer][0]
                    + 32, 80 + (i % charsPerColumn) * (GameConfig.fontHeight + 10) + offsets[layer][1] - 60, 17);
				i++;
            } 
            layer++;
        } 
    }
    
	private String[] wrappedLines;
    /**
     * Grey level of the caption text; 0 means no caption has been prepared, and drawCaption then
     * draws nothing.
     */
    private int fadeLevel;
    private int textX;
    private int textY;	    
    
    /**
     * Wraps to 140 pixels and restarts the fade from grey 60; must be called before drawCaption
     * reads wrappedLines.
     */
    private void showCaption(String text) {
        wrappedLines = MathUtil.wrapText(GameConfig.smallFont, text, '&', 140);
        fadeLevel = 60;
        textX = 88;
        // Centres the block vertically on the 220-pixel screen; for example, two lines at a
        // 12-pixel font give (220 - 26) / 2 = 97.
        textY = (220 - wrappedLines.length * (GameConfig.fontHeight + 1)) / 2;
    }
    
    private void drawCaption(Graphics gfx) {
        if (fadeLevel == 0) return;
        gfx.setColor(fadeLevel, fadeLevel, fadeLevel);
        gfx.setFont(GameConfig.smallFont);
        for (int i = 0; i < wrappedLines.length; i++) gfx.drawString(wrappedLines[i], textX, textY + i * (GameConfig.fontHeight + 1), 17);
        // Fades in by 5 per frame and stays at 240, the exact value the paint branches compare
        // against.
        fadeLevel += 5;
        if (fadeLevel >= 240) fadeLevel = 240;
    }
    
    /**
     * Sets up the shared TextPager scroll in a fixed screen region; the scene branches then call
     * drawScroll and isFinished on it.
     */
    private static void showScrollText(String text) {
        TextPager.instance.initScroll(GameConfig.smallFont, text, 32, 32, 112, 156);
    }

    /**
     * Once a scene has finished by itself, finished stays true for 11 calls (finishDelay counts 10
     * down to 0 before the test passes), then drops back to false.
     */
    public final void tick() {
        if (finished && !running && finishDelay-- <= 0) finished = false;
    }
}
