/*
 * Runs the title and main menu screen. paint first blinks a key prompt; after a key press it
 * switches to state 1, where a strip slides open and shows one menu icon with bobbing arrows. Left
 * and right keys change menuIndex, and confirm opens a sub-screen by setting subState and starting
 * the vertical panel opening. paint steps the panel and strip animations every frame, and once a
 * closing panel reaches 0, resetToMain puts subState back to -1 and slides the strip open again.
 * updateAnim separately steps the left and right edge offsets that MessageBox draws, and paint
 * draws images that only loadResources sets, so loadResources must run first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mian.KeyHandler;
import mian.MyMid;

/** 游戏菜单界面 */
public final class MenuScreen implements KeyHandler
{
	/**
	 * Static, so it keeps its value across instances; loadResources shows the key prompt only
	 * while it is true, and starting a new game clears it.
	 */
	private static boolean isFirstLaunch = true;
	/**
	 * state 0 is the key prompt and 1 is the menu; subState -1 means the strip is shown, and any
	 * other value is the sub-screen whose menuIndex was confirmed.
	 */
	private byte state = 0, subState = -1;
	private String[] menuItems = { "开始游戏", "继续游戏", "更多游戏", "物品一览", "游戏设置", "游戏帮助", "游戏关于", "退出游戏" };
	private int menuIndex = 0;
	private Image[] menuIcons;
	private Image background, panelImage;
	private Image[] arrowImages;
	private Image keyHintImage, exitImage;
	private Image settingImage;
	private Image[] lwKeyImages, lwImages;
	public static Image[] saveImages, faceImages, msImages;
	private static Image[] numberImages;
	private boolean introStarted = false;
	private int introTimer = 0;
	/**
	 * Read at frameTick mod 18, this rises from 0 to 3 and back, so arrows drawn with it move out
	 * and in by up to 3 px.
	 */
	private byte[] bobOffsets = { 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1, 0 };
	/**
	 * slideState 3 grows slideOffset by 30 per frame up to the panel image width, then becomes 1
	 * (open); 2 shrinks it to 0 and then becomes 3, so a closed strip always reopens.
	 */
	private int slideState = 0, slideOffset = 0;
	/**
	 * panelState 3 opens by 30 per frame up to 104 and becomes 1, 2 closes to 0 and becomes 0;
	 * panelOffset is half the panel height around y = 110.
	 */
	private int panelState = 0, panelOffset = 0;
	private boolean leftHeld, rightHeld;
	/**
	 * textScrollY is the y of the first credit line and drops by one each frame; creditsHeight is
	 * the total height of all credit lines.
	 */
	private int hintTimer = 0, textScrollY = 0, creditsHeight = 0, lineGap = 2;
	private String[] creditLines;
	private int[][] buttonPositions = { { 168, 90 }, { 168, 155 } };
	private int lastKey = 0, selectedIndex = 0, tickCount = 0, frameCount = 0;
	private int pendingAction = 0;
	/**
	 * In the help list this is true while the text of the entry at menuCursor is shown instead of
	 * the list.
	 */
	private boolean inLoadMode = false;
	/**
	 * Extra y shift for list rows 1 to 8, which slide down while text is shown and back up
	 * otherwise.
	 */
	private int listScrollOffset = 0;
	private String[] slotInfo = null;
	private String[][] slotLines = null;
	/**
	 * slotCursor picks the entry of slotLines to draw and stays between 0 and slotCount - 1.
	 */
	private int slotCursor = 0, slotCount = 0;
	private Image[] mhpImages = null;
	/**
	 * Index of the entry shown in the top row of the nine-entry list; it wraps between 0 and 8.
	 */
	private int menuCursor = 0;
	/**
	 * Scratch fields for drawScore, shared by all instances.
	 */
	private static int drawX = 0;
	private static int digit = 0;
	private String[] wrappedLines = null;
	// 左右面板的滑入滑出动画
	private int animState = 0, leftOffset = 0, rightOffset = 0, animSpeed = 0;

	/**
	 * Sets the first item and picks prompt or menu from isFirstLaunch, prepares the credit lines,
	 * resets game state, then loads images. Each group is loaded only while its field is null, so
	 * later calls reuse loaded images, and the static groups are shared with every instance.
	 */
	public final void loadResources()
	{
		menuIndex = 0;
		if (isFirstLaunch)
			state = 0;
		else
		{
			state = 1;
			// Later launches skip the prompt; with the panel closed, resetToMain sets subState to
			// -1 and starts the strip opening.
			this.resetToMain();
		}
		this.creditLines = MathUtil.wrapText(GameConfig.smallFont, "<游戏名称>&龙湛台之吉凶悔咎&<开发商>&示例游戏工作室&<客服电话>&000-00000000&<客服邮箱>&support@studio.example&", '&', 174);
		// Each line takes font height plus lineGap; for example 8 lines at font height 12 give 8 ×
		// 14 = 112.
		this.creditsHeight = this.creditLines.length * (GameConfig.fontHeight + lineGap);
		// Starts the credits below the text area so they scroll up into view.
		this.textScrollY = 208;
		GameState.resetState();
		UnitTable.init();
		if (this.menuIcons == null)
		{
			this.menuIcons = new Image[8];
			for (int i = 0; i < this.menuIcons.length; i++)
				this.menuIcons[i] = ResourceLoader.loadImage("/menu/m_" + i + ".png");
		}
		if (this.background == null)
		{
			this.background = ResourceLoader.loadImage("/menu/bg.png");
			this.panelImage = ResourceLoader.loadImage("/menu/bg1.png");
			this.keyHintImage = ResourceLoader.loadImage("/menu/key2menu.png");
		}
		if (this.arrowImages == null)
		{
			this.arrowImages = new Image[4];
			for (int i = 0; i < this.arrowImages.length; i++)
				this.arrowImages[i] = ResourceLoader.loadImage("/gameMenu/jt_" + i + ".png");
		}
		if (this.exitImage == null)
		{
			this.exitImage = ResourceLoader.loadImage("/menu/exit.png");
			this.settingImage = ResourceLoader.loadImage("/gameMenu/setting.png");
		}
		if (this.lwKeyImages == null)
		{
			this.lwKeyImages = new Image[6];
			this.lwImages = new Image[6];
			for (int i = 0; i < this.lwImages.length; i++)
			{
				this.lwKeyImages[i] = ResourceLoader.loadImage("/menu/lw_k" + i + ".png");
				this.lwImages[i] = ResourceLoader.loadImage("/menu/lw_" + i + ".png");
			}
		}
		if (this.mhpImages == null)
		{
			this.mhpImages = new Image[9];
			for (int i = 0; i < this.mhpImages.length; i++)
				this.mhpImages[i] = ResourceLoader.loadImage("/gameMenu/mhp_" + i + ".png");
		}
		// This one null check also guards faceImages and msImages; the loop of ten also fills the
		// two save images and three face images on its first passes.
		if (saveImages == null)
		{
			saveImages = new Image[2];
			faceImages = new Image[3];
			msImages = new Image[10];
			for (int i = 0; i < msImages.length; i++)
			{
				msImages[i] = ResourceLoader.loadImage("/gameMenu/ms_" + i + ".png");
				if (i < 2)
					saveImages[i] = ResourceLoader.loadImage("/menu/save_" + i + ".png");
				if (i < 3)
					faceImages[i] = ResourceLoader.loadImage("/attack/aface_" + i + ".png");
			}
		}
		if (numberImages == null)
		{
			numberImages = new Image[3];
			for (int i = 0; i < 3; i++)
				numberImages[i] = ResourceLoader.loadImage("/gameMenu/m_" + i + ".png");
		}
		MessageBox.loadImages();
	}

	public final void handleKey(int key)
	{//综合处理按键的方法
		switch (this.state)
		{
		case 0:
			// Any key starts the exit from the prompt; paint then blinks quickly for 10 frames
			// before switching to state 1.
			this.introStarted = true;
			ScreenEffects.startFlash(3);
			return; // 开始所需按键
		case 1:
			switch (this.subState)
			{
			case -1: //在没有选中任何Item时
				this.handleMainKey(key);
				break;
			case 0:
				break;
			case 1: //读取存档
				switch (key)
				{//-1/50=上，-2/56=下
				case -1:
				case 50:
					// saveSlot stays at 0 or 1, matching the two slots paint draws, and lastSlot
					// mirrors it.
					if (GameState.saveSlot > 0)
						GameState.lastSlot = --GameState.saveSlot;
					break;
				case -2:
				case 56:
					if (GameState.saveSlot < 1)
						GameState.lastSlot = ++GameState.saveSlot;
					break;
				case -7: //右软按键  *关闭游戏菜单
					// Edges slide out and the panel closes; when it reaches 0, resetToMain in
					// paint returns to the strip. Clearing saveSlot makes the next visit start on
					// the first slot.
					this.setAnimState(2);
					this.setPanelState(2);
					GameState.saveSlot = 0;
					break;
				case -6:
				case -5:
				case 53: //选择读取文档
					// Element 0 of -1 marks an empty slot; the toast is closed by paint after
					// hintTimer runs out.
					if (GameState.readSlot(GameState.saveSlot)[0] == -1)
					{
						MessageBox.showToast("  无存档  ");
						this.hintTimer = 30;
						break;
					}
					// Loading runs beginLoad, loadSlot, applyLoaded and finishLoad in that order
					// before the change to scene 3 at the loaded scene.
					GameState.beginLoad();
					GameState.loadSlot(GameState.saveSlot);
					GameState.applyLoaded();
					GameState.finishLoad();
					Scene.changeScene(3, GameState.loadedScene); //转场
					break;
				}
				break;
			case 2: //更多游戏
				// Every key here resets selectedIndex and wraps the text again.
				this.selectedIndex = 0;
				this.wrapSlotText(0);
				break;
			case 3: //游戏设置（音量）
				switch (key)
				{
				case -7:
					this.setAnimState(2);
					this.setPanelState(2);
					return;
				case 52:
				case -3:
					this.leftHeld = true;
					this.rightHeld = false;
					// leftHeld was just set, so the else branch always runs. Its return keeps
					// control from falling into the volume-up case.
					if (!this.leftHeld)
						;
					else
					{
						// Each press lowers the volume by 10, clamped at 0, so 5 becomes 0; at 0
						// the volume panel is hidden.
						if (Audio.volume > 0) //当前音量>0时
						{
							Audio.volume -= 10; //音量-10
							if (Audio.volume < 0)
								Audio.volume = 0;
							Audio.panel.refresh(); //刷新Panel
							if (Audio.volume == 0)
								Audio.panel.hide(); //如音量为0，隐藏Panel
						}
						return;
					}
				case 54:
				case -4:
					this.leftHeld = false;
					this.rightHeld = true;
					if (!this.rightHeld)
						;
					else
					{
						// Raising from 0 sets the panel image and shows the panel again, since it
						// was hidden at 0.
						if (Audio.volume < 100) //当前音量<100时
						{
							if (Audio.volume == 0) //当前音量=0时
							{ //当前音量==0时的处理
								Audio.volume += 10;
								Audio.panel.setImage(Audio.panel.panelSprite);
								Audio.panel.refresh();
								Audio.panel.show();
								return;
							}
							Audio.volume += 10; //当前音量!=0时
							// The cap is 99, so 90 goes to 100 and is clamped to 99, and a press
							// at 99 goes to 109 and back to 99.
							if (Audio.volume > 99)
								Audio.volume = 99;
							Audio.panel.refresh();
						}
					}
				}
				break;
			case 4: //游戏帮助界面
				switch (key)
				{
				case -6:
				case -5:
				case 53:
					if (this.inLoadMode)
						;
					else
					{
						// The help entry at menuCursor is wrapped at width 168 and laid out into
						// slotLines, whose length bounds slotCursor.
						this.slotInfo = MathUtil.wrapText(GameConfig.smallFont, GameConfig.helpTexts[this.menuCursor], '&', 168);
						this.slotLines = MathUtil.layoutLines(GameConfig.smallFont, this.slotInfo, 160, 2);
						this.slotCount = this.slotLines.length;
						this.slotCursor = 0;
						this.setAnimState(3);
						this.inLoadMode = true;
					}
					break;
				case -7:
					// In text mode the right soft key only leaves the text; from the list it
					// closes the whole panel.
					if (this.inLoadMode)
					{
						this.setAnimState(3);
						this.inLoadMode = false;
						return;
					}
					this.setAnimState(3);
					this.setPanelState(2);
					break;
				case -3:
				case -1:
				case 50:
				case 52:
					if (this.inLoadMode)
					{
						// In text mode this steps back one entry of slotLines, stopping at 0; in
						// the list, menuCursor wraps from 0 to 8.
						--this.slotCursor;
						if (this.slotCursor < 0)
						{
							this.slotCursor = 0;
							return;
						}
						break;
					}
					--this.menuCursor;
					if (this.menuCursor < 0)
					{
						this.menuCursor = 8;
						return;
					}
					break;
				case -4:
				case -2:
				case 54:
				case 56:
					if (this.inLoadMode)
					{
						// Stops at the last entry of slotLines; in the list, menuCursor wraps from
						// 8 to 0.
						++this.slotCursor;
						if (this.slotCursor > this.slotCount - 1)
						{
							this.slotCursor = this.slotCount - 1;
							return;
						}
						break;
					}
					++this.menuCursor;
					if (this.menuCursor > 8)
					{
						this.menuCursor = 0;
						return;
					}
					break;
				}
				break;
			case 5: //游戏关于界面
				switch (key)
				{
				case -7:
					this.setAnimState(2);
					this.setPanelState(2);
					break;
				}
				break;
			case 6:
				break;
			case 7: //游戏退出界面
				switch (key)
				{
				case -6: //-6是左软键，-7是右软键
					MyMid.mymid.exit();
					return;
				case -7:
					this.setAnimState(2);
					this.setPanelState(2);
					break;
				}
				break;
			}
			break;
		default:
			return;
		}
	}

	public final void handleKeyRelease(int key)
	{
		// Only the volume screen tracks held keys, and releasing either direction clears both
		// flags.
		switch (this.subState)
		{
		case 3:
			switch (key)
			{
			case -4:
			case 54:
				this.leftHeld = false;
				this.rightHeld = false;
				return;
			case -3:
			case 52:
				this.leftHeld = false;
				this.rightHeld = false;
				return;
			}
			break;
		}
	}

	private void handleMainKey(int key)
	{
		// Keys are ignored until the strip is fully open, so the icon never changes mid-slide.
		if (this.slideState != 1)
			return;
		switch (key)
		{
		case -5:
		case 53:
			switch (this.menuIndex)
			{
			// A new game clears both Selection values, changes to scene 4 and starts a load with
			// save values 0 and 1 set to 0.
			case 0: //开始游戏
				if (isFirstLaunch)
					isFirstLaunch = false;
				Selection.first = -1;
				Selection.second = -1;
				Scene.changeScene(4, -1); //转场
				GameState.beginLoad();
				GameState.setSaveValue(0, 0);
				GameState.setSaveValue(1, 0);
				return;
			case 1: //继续游戏
				// Each of these sub-screens takes menuIndex as its subState and starts the panel
				// opening from 0.
				this.subState = 1;
				this.setPanelState(3);
				return;
			case 2: //更多游戏
				this.subState = 2;
				this.setPanelState(3);
				this.wrapSlotText(0);
				return;
			case 3: //物品一览
				this.subState = 3;
				this.setPanelState(3);
				return;
			case 4: //游戏设置
				this.subState = 4;
				this.setPanelState(3);
				return;
			case 5: //游戏帮助
				this.subState = 5;
				this.setPanelState(3);
				return;
			case 6: //打开链接后退出
				try
				{
					// Any exception from openUrl is ignored so that exit still runs.
					MyMid.mymid.openUrl(UrlConfig.getUrl());
				}
				catch (Exception e)
				{
				}
				MyMid.mymid.exit();
				return;
			case 7: //退出游戏
				this.subState = 7;
				this.setPanelState(3);
				return;
			}
			return;
		case -3:
		case 52:
			// Moving left skips index 3 when showItemList is off, always skips index 2, and skips
			// index 6 when showLinkItem is off. The wrap to the last item is checked only after
			// these skips.
			--this.menuIndex;
			if (!GameConfig.showItemList && this.menuIndex == 3)
				--this.menuIndex;
			if (this.menuIndex == 2)
				--this.menuIndex;
			if (!GameConfig.showLinkItem && this.menuIndex == 6)
				--this.menuIndex;
			if (this.menuIndex < 0)
				this.menuIndex = this.menuItems.length - 1;
			// Closing the strip makes paint shrink it and slide it open again with the new icon,
			// and keys stay ignored until it is open.
			this.setMenuState(2);
			return;
		case -2:
		case 56:
		case -1:
		case 50:
			return;
		case -4:
		case 54:
			// Mirror of moving left: skip 6 when showLinkItem is off, always skip 2, skip 3 when
			// showItemList is off, then wrap past 7 to 0. From 1 this gives 3, or 4 with
			// showItemList off.
			++this.menuIndex;
			if (!GameConfig.showLinkItem && this.menuIndex == 6)
				++this.menuIndex;
			if (this.menuIndex == 2)
				++this.menuIndex;
			if (!GameConfig.showItemList && this.menuIndex == 3)
				++this.menuIndex;
			if (this.menuIndex > this.menuItems.length - 1)
				this.menuIndex = 0;
			this.setMenuState(2);
			return;
		}
	}

	public final void paint(final Graphics graphics, final int screenX, final int screenY)
	{
		// Clears the 176 by 220 screen and draws the background first; the flash and scene
		// transition are drawn last, on top of everything.
		graphics.setColor(0);
		graphics.fillRect(0, 0, 176, 220);
		graphics.drawImage(this.background, 0, 0, 20);
		switch (this.state)
		{
		case 0:
			int y = 180;
			int x = 88;
			if (!this.introStarted)
			{
				// Blinks 15 frames on and 15 off; anchor 17 is HCENTER | TOP.
				if (GameConfig.frameTick % 30 < 15) //等待按键时在画面下方闪烁提示
					graphics.drawImage(this.keyHintImage, x, y, 17);
				break;
			}
			if (GameConfig.frameTick % 4 < 2) //按键后提示快速闪烁
				graphics.drawImage(this.keyHintImage, x, y, 17);
			// After the key, at the 11th frame the menu state starts and the strip begins to slide
			// open.
			++this.introTimer;
			if (this.introTimer <= 10)
				break;
			this.state = 1;
			this.setMenuState(3);
			break;
		case 1:
			x = 88;
			y = 110;
			int panelY = 0; //上下延伸的图形，摆放位置的y值
			int panelX = 0; //上下延伸的图形，摆放位置的x值
			// Opening goes 0, 30, 60, 90, 120, then 104 and state 1 on the next frame; closing
			// goes 104, 74, 44, 14, -16, then 0 and state 0.
			switch (this.panelState)
			{ //上下延伸
			case 0:
				break;
			case 2:
				if (this.panelOffset > 0)
				{
					this.panelOffset -= 30;
					break;
				}
				this.panelOffset = 0;
				this.panelState = 0;
				break;
			case 3:
				if (this.panelOffset < 104)
				{
					this.panelOffset += 30;
					break;
				}
				this.panelOffset = 104;
				this.panelState = 1;
				break;
			case 1:
				break;
			}
			if (this.panelState != 0)
			{
				graphics.setColor(8539920);
				// The panel is nested frames centred on y = 110 with height 2 × panelOffset, so
				// the full 104 gives about 208 px.
				graphics.drawRect(panelX - 9, panelY + 110 - this.panelOffset, 193, (this.panelOffset << 1) - 1);
				graphics.setColor(16640189);
				graphics.fillRect(panelX - 8, panelY + 111 - this.panelOffset, 192, (this.panelOffset << 1) - 2);
				graphics.setColor(16304228);
				graphics.drawRect(panelX - 6, panelY + 115 - this.panelOffset, 188, (this.panelOffset << 1) - 10);
				graphics.drawRect(panelX - 5, panelY + 116 - this.panelOffset, 186, (this.panelOffset << 1) - 12);
			}
			switch (this.subState)
			{
			case -1: //选择项目状态
				y = 220 - 40;
				x = 88;
				switch (this.slideState)
				{ //伸缩状态
				case 0:
					break;
				case 2:
					if (this.slideOffset > 0)
					{
						this.slideOffset -= 30;
						break;
					}
					this.slideOffset = 0;
					this.slideState = 3;
					break;
				case 3:
					if (this.slideOffset < this.panelImage.getWidth())
					{
						this.slideOffset += 30;
						break;
					}
					this.slideOffset = this.panelImage.getWidth();
					this.slideState = 1;
					break;
				case 1:
					break;
				}
				// A clip of width slideOffset shows the panel image from its left edge out, with
				// the image centred at x = 88.
				graphics.setClip(x - this.panelImage.getWidth() / 2, y, this.slideOffset, 220);
				graphics.drawImage(this.panelImage, x, y, 17);
				graphics.setClip(0, 0, 176, 220);
				if (this.slideState == 1)
				{
					graphics.drawImage(this.menuIcons[this.menuIndex], x - 48, y + 9, 17);
					// Arrows sit 35 px either side of the icon and move outward by bobOffsets;
					// anchor 20 is TOP | LEFT and 24 is TOP | RIGHT.
					graphics.drawImage(this.arrowImages[0], x - 48 - this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length] - 35, y + 10, 20);
					graphics.drawImage(this.arrowImages[1], x - 48 + this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length] + 35, y + 10, 24);
					break;
				}
				break;
			case 1: //读取存档
				y = 6;
				x = -9;
				if (this.panelState == 1)
				{
					// Both slots are drawn 65 px apart, and the three-line frame moves to the slot
					// at saveSlot.
					drawSlot(graphics, GameState.readSlot(0), 0, y + 39);
					drawSlot(graphics, GameState.readSlot(1), 0, y + 104);
					graphics.setColor(130, 79, 16);
					graphics.drawRect(-6, y + 39 + 65 * GameState.saveSlot, 188, 60);
					graphics.drawRect(-7, y + 38 + 65 * GameState.saveSlot, 190, 62);
					graphics.drawRect(-5, y + 40 + 65 * GameState.saveSlot, 186, 58);
				}
				// Called every frame, but it only acts once the panel has closed to 0.
				this.resetToMain();
				// hintTimer is compared before it is decremented, so from 30 the toast closes on
				// about the 32nd frame.
				if (MessageBox.getToastState() == 1)
					if (this.hintTimer-- < 0)
						MessageBox.closeToast();
				MessageBox.paintToast(graphics);
				MessageBox.drawLeftEdge(graphics, this.leftOffset); //左面板
				MessageBox.drawRightEdge(graphics, this.rightOffset); //右面板
				break;
			case 2: //更多游戏
				MessageBox.drawLeftEdge(graphics, this.leftOffset); //左面板
				MessageBox.drawRightEdge(graphics, this.rightOffset); //右面板
				break;
			case 3: //游戏设置
				y = 110;
				x = 88 - 97;
				if (this.panelState == 1)
				{
					graphics.setColor(16304228);
					//面板框图
					graphics.fillRect(x + 3, y, 188, 14);
					graphics.drawImage(this.settingImage, x + 39 + 4, y + 1, 20);
					graphics.setColor(48601422);
					//长铁条图
					graphics.fillRect(x + 39 + 42 + 2 - 1, y + 1 + 4 - 1, 89, 7);

					graphics.setColor(13432932);
					// The fill is 87 × volume / 100 px wide; volume 50 gives 4350 / 100 = 43.
					graphics.fillRect(x + 39 + 42 + 2, y + 1 + 4, 87 * Audio.volume / 100, 5);
					//水平音量条
					MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[14], Audio.volume, x + 39 + 42 + 2 + 44, y + 1, 0, false);
					graphics.drawImage(this.arrowImages[0], x + 39 + 42 + 2 - 1 - this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length] - 5, y + 3,
							20);
					graphics.drawImage(this.arrowImages[1], x + 39 + 42 + 2 - 1 + 87 + 2 + this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length] + 5,
							y + 3, 24);
				}
				this.resetToMain();
				MessageBox.drawRightEdge(graphics, this.rightOffset); //右面板
				break;
			case 4: //游戏帮助界面
				y = 6;
				x = -9;
				if (this.panelState == 1)
				{
					if (!this.inLoadMode)
					{
						// The up and down arrows show only while the list is browsed, not while
						// text is shown.
						graphics.drawImage(this.arrowImages[2], 88, 36 - this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length] - 5, 33);
						graphics.drawImage(this.arrowImages[3], 88, 184 + this.bobOffsets[GameConfig.frameTick % this.bobOffsets.length] + 5, 17);
					} //panel
					graphics.setClip(x, y, 194, 208);
					// Rows show nine entries in a row from menuCursor, taken mod 9, so the list
					// rotates. Row 0 is the current entry with a cycling frame and does not move,
					// and rows 1 to 8 slide by listScrollOffset.
					int s = this.menuCursor;
					for (int i = 0; i < 9; ++i)
					{
						if (i % 9 > 0)
						{
							graphics.setColor(16304228);
							graphics.fillRect(x + 3, 36 + i * 18 - 2 + this.listScrollOffset, 188, 17);
							graphics.setColor(14914873);
							graphics.fillRect(34, 36 + i * 18 - 2 + this.listScrollOffset, 108, 17);
							graphics.drawImage(this.mhpImages[s % 9], 88, 36 + i % 9 * 18 + this.listScrollOffset, 17);
						}
						else
						{
							graphics.setColor(16304228);
							graphics.fillRect(x + 3, 36 + i * 18 - 2, 188, 17);
							graphics.setColor(14914873);
							MessageBox.drawCyclingRect(graphics, 34, 36 + i * 18 - 2, 108, 17);
							graphics.drawImage(this.mhpImages[s % 9], 88, 36 + i % 9 * 18, 17);
						}
						++s;
					}
					if (this.inLoadMode)
					{
						// Rows slide down 20 per frame; the text is drawn only after the offset
						// passes 180 and is clamped, on about the 10th frame.
						this.listScrollOffset += 20;
						if (this.listScrollOffset > 180)
						{
							this.listScrollOffset = 180;
							graphics.setColor(8539920);
							graphics.setFont(GameConfig.smallFont);
							for (int j = 0; j < this.slotLines[this.slotCursor].length; ++j)
								if (this.slotLines[this.slotCursor][j] != null)
									graphics.drawString(this.slotLines[this.slotCursor][j], 3, y + 48 + j * (GameConfig.fontHeight + 2), 20);
						}
					}
					else
					{
						this.listScrollOffset -= 20;
						if (this.listScrollOffset < 0)
							this.listScrollOffset = 0;
					}
					graphics.setClip(0, 0, 176, 220);
				}
				this.resetToMain();
				MessageBox.drawLeftEdge(graphics, this.leftOffset); //左面板
				MessageBox.drawRightEdge(graphics, this.rightOffset); //右面板
				break;
			case 5: //游戏关于
				y = 6;
				x = -9;
				if (this.panelState == 1)
				{
					graphics.setClip(1, 11, 174, 188);
					graphics.setColor(8539920);
					graphics.setFont(GameConfig.smallFont);
					// Lines are spaced fontHeight + lineGap apart and move up one pixel per frame;
					// once the last line has passed above, textScrollY restarts at 218.
					for (int j = 0; j < this.creditLines.length; ++j)
						graphics.drawString(this.creditLines[j], 3, y + 5 + this.textScrollY + j * (GameConfig.fontHeight + this.lineGap), 20);
					--this.textScrollY;
					if (this.textScrollY < -this.creditsHeight)
						this.textScrollY = 218;
					graphics.setClip(0, 0, 176, 220);
				}
				this.resetToMain();
				MessageBox.drawLeftEdge(graphics, this.leftOffset); //左面板
				MessageBox.drawRightEdge(graphics, this.rightOffset); //右面板
				break;
			case 6:
				break;
			case 7:
				// Anchor 3 centres the exit image on the screen.
				if (this.panelState == 1)
					graphics.drawImage(this.exitImage, 88, 110, 3);
				this.resetToMain();
				MessageBox.drawLeftEdge(graphics, this.leftOffset); //左面板
				MessageBox.drawRightEdge(graphics, this.rightOffset); //右面板
				break;
			}
			break;
		default:
			break;
		}
		ScreenEffects.paintFlash(graphics);
		Scene.paintTransition(graphics);
	}

	/**
	 * Draws one 60 px save slot at row y. slot[0] == -1 marks an empty slot. Otherwise elements
	 * 0 to 5 select the save image, three stats, the ms image and the score.
	 */
	public static void drawSlot(final Graphics graphics, final int[] slot, final int x, final int y)
	{
		graphics.setColor(16304228);
		graphics.fillRect(x, y, 188, 60); //panel框
		if (slot[0] == -1)
		{
			graphics.setColor(8539920);
			graphics.setFont(GameConfig.smallFont);
			graphics.drawString("空", 88, y + 16, 17);
			return;
		}
		// slot[0] indexes the two save images; a missing ms image for slot[4] is loaded the first
		// time it is needed.
		graphics.drawImage(saveImages[slot[0]], x + 3, y + 2, 20);
		MathUtil.drawNumbers(graphics, MessageBox.mNumImages, x + 3, y + 16 + 2, slot[1], slot[2], slot[3], -1);
		if (msImages[slot[4]] == null)
			msImages[slot[4]] = ResourceLoader.loadImage("/gameMenu/ms_" + slot[4] + ".png");
		graphics.drawImage(msImages[slot[4]], x + 3, y + 32, 20);
		drawScore(graphics, slot[5], x + 3, y + 48);
	}

	private void setPanelState(int state)
	{
		// Setting the current state again does nothing, so a repeated call does not restart the
		// animation.
		if (this.panelState == state)
			return;
		this.panelState = state;
		switch (this.panelState)
		{
		case 0:
			this.panelOffset = 0;
			return;
		case 1:
			this.panelOffset = 104;
			return;
		case 2:
			this.panelOffset = 104;
			return;
		case 3:
			this.panelOffset = 0;
		default:
			return;
		}
	}

	public static void drawScore(final Graphics graphics, int value, final int x, final int y)
	{
		// Draws six digits capped at 999999 as a prefix, three digits, a separator, one digit, a
		// separator and two digits; 123456 shows 1 2 3, 4, 5 6.
		if (value > 999999)
			value = 999999;
		// drawX collects the x offset: fixed gaps of 7 or 8 px, plus each separator's width and 1.
		MenuScreen.drawX = 0;
		MenuScreen.digit = 0;
		graphics.drawImage(MenuScreen.numberImages[0], x + MenuScreen.drawX, y, 20);
		MenuScreen.digit = value / 100000;
		MenuScreen.drawX += MenuScreen.numberImages[0].getWidth() + 1;
		graphics.drawImage(MessageBox.mNumImages[MenuScreen.digit], x + MenuScreen.drawX, y, 20);
		MenuScreen.digit = value % 100000 / 10000;
		MenuScreen.drawX += 7;
		graphics.drawImage(MessageBox.mNumImages[MenuScreen.digit], x + MenuScreen.drawX, y, 20);
		MenuScreen.digit = value % 10000 / 1000;
		MenuScreen.drawX += 7;
		graphics.drawImage(MessageBox.mNumImages[MenuScreen.digit], x + MenuScreen.drawX, y, 20);
		MenuScreen.drawX += 8;
		graphics.drawImage(MenuScreen.numberImages[1], x + MenuScreen.drawX, y, 20);
		MenuScreen.digit = value % 1000 / 100;
		MenuScreen.drawX += MenuScreen.numberImages[1].getWidth() + 1;
		graphics.drawImage(MessageBox.mNumImages[MenuScreen.digit], x + MenuScreen.drawX, y, 20);
		MenuScreen.drawX += 8;
		graphics.drawImage(MenuScreen.numberImages[2], x + MenuScreen.drawX, y, 20);
		MenuScreen.digit = value % 100 / 10;
		MenuScreen.drawX += MenuScreen.numberImages[2].getWidth() + 1;
		graphics.drawImage(MessageBox.mNumImages[MenuScreen.digit], x + MenuScreen.drawX, y, 20);
		MenuScreen.digit = value % 10;
		MenuScreen.drawX += 7;
		graphics.drawImage(MessageBox.mNumImages[MenuScreen.digit], x + MenuScreen.drawX, y, 20);
	}

	private void setMenuState(int state)
	{
		if (state == this.slideState)
			return;
		this.slideState = state;
		switch (this.slideState)
		{
		case 0:
			return;
		case 1:
			return;
		case 2:
			return;
		case 3:
			// Only the opening state resets the offset, so reopening always starts at zero width.
			this.slideOffset = 0;
			return;
		default:
			return;
		}
	}

	private void resetToMain()
	{
		// When the panel has closed, the edges slide in, the strip reopens and subState returns to
		// -1; paint calls this every frame, so a sub-screen ends when its closing panel reaches 0.
		boolean panelClosed;
		if (this.panelState == 0)
			panelClosed = true;
		else
			panelClosed = false;
		if (!panelClosed)
			;
		else
		{
			this.setAnimState(3);
			this.setMenuState(3);
			this.subState = -1;
		}
	}

	private void wrapSlotText(final int index)
	{
		String[] array;
		switch (index)
		{
		case 0:
			array = null;
			break;
		case 1:
			array = null;
			break;
		case 2:
			array = null;
			break;
		case 3:
			array = null;
			break;
		case 4:
			array = null;
			break;
		default:
			array = null;
			break;
		}
		this.wrappedLines = MathUtil.wrapText(GameConfig.smallFont, array[this.selectedIndex], '&', 168 + 14);
	}

	private void setAnimState(int state)
	{
		// States 0 and 1 hold the edges out (±35) or in (0). State 2 slides them out from 0
		// starting at speed 0, and state 3 slides them in from ±35 starting at speed 10.
		this.animState = state;
		switch (this.animState)
		{
		case 0:
			this.leftOffset = -35;
			this.rightOffset = 35;
			return;
		case 1:
			this.leftOffset = 0;
			this.rightOffset = 0;
			return;
		case 2:
			this.leftOffset = 0;
			this.rightOffset = 0;
			this.animSpeed = 0;
			return;
		case 3:
			this.leftOffset = -35;
			this.rightOffset = 35;
			this.animSpeed = 10;
			return;
		default:
			return;
		}
	}

	public final void updateAnim()
	{
		// Must be called each frame to move the edges. Sliding out, leftOffset goes 0, 0, -1, -3,
		// -6, ... to -36, then is clamped to -35; sliding in, it goes -35, -25, -16, -8, -1, 5,
		// then is clamped to 0.
		switch (this.animState)
		{
		case 0:
			return;
		case 1:
			return;
		case 2:
			this.leftOffset -= this.animSpeed;
			this.rightOffset += this.animSpeed;
			++this.animSpeed;
			if (this.animSpeed > 10)
				this.animSpeed = 10;
			if (this.leftOffset < -35)
			{
				this.leftOffset = -35;
				this.rightOffset = 35;
				this.animState = 0;
				return;
			}
			return;
		case 3:
			this.leftOffset += this.animSpeed;
			this.rightOffset -= this.animSpeed;
			--this.animSpeed;
			if (this.animSpeed < 1)
				this.animSpeed = 1;
			if (this.leftOffset > 0)
			{
				this.leftOffset = 0;
				this.rightOffset = 0;
				this.animState = 1;
			}
			return;
		}
	}
}
