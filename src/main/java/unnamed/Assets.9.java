package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.KeyHandler;

/**
 * Key handler whose draw code renders a two-tab list screen and a settings-style list panel. mode,
 * selectedTab, subState and mode2 are static, so every instance shares them.
 */
public final class Assets implements KeyHandler {
	private static byte mode = 0;
	private static byte selectedTab = 0;
	private static byte subState = 0;
	private static byte mode2 = 0;
	private byte menuState = 0;
	private Image[] buttonImages;
	private Image[] arrowImages;
	/**
	 * Bob cycle for the pointer arrows: 18 frames per loop, moving out by at most 3 px. For
	 * example, frameTick 25 gives index 7 and a 2 px offset.
	 */
	private byte[] bobOffsets = { 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1, 0 };
	private Image[] buyKImages;
	private Image[] activeTabIcons;
	private Image[] itemImages;
	private Image[] skillImages;
	public static Image[] effectImages;
	private Image[] sysTopImages;
	private Image portraitImage;
	private Image[] frames;
	private Image[] footerIcons;
	private int subIndex = 0;
	private int cursorY = 0;
	private int columnIndex = 0;
	private Image[] filterIcons;
	private int cursorX = 0;
	private int cursorY2 = 0;
	private int messageTimer = 0;
	private Image chiyoushuImage;
	private int tabIndex = 0;
	private int cursorRow2 = 0;
	private int scrollOffset = 0;
	private boolean isLoaded = false;
	private int damageValue = 0;
	private int hitCount = 0;
	private int critCount = 0;
	private int barWidth = 67;
	private String[] helpLines;
	public static String detailTitle;
	private int anchorX;
	private int titleScrollX;
	private int delayTicks = 0;
	private int descriptionScrollRange;
	private int textScrollY;
	public static String[] descriptionLines;

	/**
	 * Draws the list panel. Which row is highlighted and which arrows show depend on mode2 and
	 * subIndex.
	 */
	private void drawListPanel(Graphics graphics, int left, int top) {
		graphics.setColor(16304228);
		graphics.fillRect(left + 11, top + 33, 198, 15);
		graphics.fillRect(left + 39, top + 53, 142, 15);
		graphics.setColor(15046990);
		graphics.fillRect(left + 39 + 42, top + 53 + 1, 91, 13);
		graphics.drawImage(portraitImage, left + 39 + 4, top + 53 + 1, 20);
		graphics.setColor(13432932);
		// Bar width scales 87 px by the percentage. For example, progress 50 fills 43 px inside
		// the 91 px track.
		graphics.fillRect(left + 39 + 42 + 2, top + 53 + 1 + 4, 87 * ProgressMeter.progress / 100, 5);
		MathUtil.drawNumber(graphics, MessageBox.mNumImages, MessageBox.mNumImages[14], ProgressMeter.progress,
				left + 39 + 42 + 2 + 44, top + 53 + 1, 0, false);
		graphics.setColor(16304228);
		graphics.fillRect(left + 11, top + 73, 198, 15);
		int cursorYCopy = this.cursorY;
		// Slot 0 is always drawn in place. Slots 1 to 4 slide down by damageValue and are clipped
		// to a window barWidth pixels tall.
		for (int slot = 0; slot < 5; slot++) {
			if (slot > 0) {
				graphics.setClip(left + 11, top + 73 + 15 + 16, 198, barWidth);
				graphics.setColor(16304228);
				graphics.fillRect(left + 60, top + 90 + (slot << 4) + damageValue, 99, 15);
				graphics.setColor(15046990);
				graphics.fillRect(left + 60 + 9, top + 90 + 1 + (slot << 4) + damageValue, 81, 13);
				// Frames are picked cyclically, so frames needs at least 9 entries and the cursor
				// copy must not be negative. Anchor 17 is TOP|HCENTER.
				graphics.drawImage(frames[(slot + cursorYCopy) % 9], left + 110, top + 90 + 1 + (slot << 4) + damageValue, 17);
				// Restores the full 176x220 clip so later drawing is not cut to the slide window.
				graphics.setClip(0, 0, 176, 220);
			} else {
				if (mode2 == 2 && subIndex == 1) {
					graphics.setColor(15046990);
					graphics.fillRect(left + 60, top + 90, 99, 15);
				} else {
					graphics.setColor(16304228);
					graphics.fillRect(left + 60, top + 90 + (slot << 4), 99, 15);
				}
				graphics.setColor(15046990);
				graphics.fillRect(left + 60 + 9, top + 90 + 1 + (slot << 4), 81, 13);
				graphics.drawImage(frames[(slot + cursorYCopy) % 9], left + 110, top + 90 + 1 + (slot << 4), 17);
			}
		}
		// slide the extra rows open or closed
		if (isLoaded) {
			// Moves 30 px per frame, clamped to 0..barWidth. With barWidth 67 it opens over three
			// frames (30, 60, 67) and closes the same way.
			damageValue += 30;
			if (damageValue > barWidth) {
				damageValue = barWidth;
			}
		} else {
			damageValue -= 30;
			if (damageValue < 0) {
				damageValue = 0;
			}
		}
		graphics.setColor(16304228);
		graphics.fillRect(left + 11, top + 171, 198, 15);
		switch (mode2) {
		case 0:
			MessageBox.drawLeftEdge(graphics, cursorX);
			MessageBox.drawRightEdge(graphics, cursorY2);
			break;
		case 1:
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
			MessageBox.drawLeftEdge(graphics, cursorX);
			MessageBox.drawRightEdge(graphics, cursorY2);
			break;
		case 2:
			switch (subIndex) {
			case 0:
				// Anchor 3 is HCENTER|VCENTER. The left arrow moves left and the right arrow moves
				// right by the same bob offset.
				graphics.drawImage(arrowImages[0],
						left + 39 + 42 - 2 - bobOffsets[GameConfig.frameTick % bobOffsets.length],
						top + 53 + 1 + 6, 3);
				graphics.drawImage(arrowImages[1],
						left + 39 + 42 + 2 + 91 + bobOffsets[GameConfig.frameTick % bobOffsets.length],
						top + 53 + 1 + 6, 3);
				MessageBox.drawRightEdge(graphics, cursorY2);
				break;
			case 1:
				MessageBox.drawLeftEdge(graphics, cursorX);
				MessageBox.drawRightEdge(graphics, cursorY2);
				break;
			case 2:
				graphics.setColor(15046990);
				if (columnIndex == 0) {
					graphics.fillRect(38, top + 191, 15, 15);
				} else {
					graphics.fillRect(123, top + 191, 15, 15);
				}
				MessageBox.drawLeftEdge(graphics, cursorX);
				MessageBox.drawRightEdge(graphics, cursorY2);
				break;
			}
			break;
		case 3:
			graphics.setClip(left + 11, top + 73 + 15 + 16, 198, barWidth);
			graphics.setColor(8539920);
			graphics.setFont(GameConfig.smallFont);
			for (int slot = 0; slot < helpLines.length; slot++) {
				graphics.drawString(helpLines[slot], left + 11 + 1,
						top + slot * (GameConfig.fontHeight + 2) + 73 + 15 + 16 + hitCount, 20);
			}
			// scroll the help text upwards and wrap around
			if (hitCount-- < -critCount) {
				// Restarting at barWidth puts the first line back at the bottom edge of the clip
				// window, so the text re-enters from below.
				hitCount = barWidth;
			}
			graphics.setClip(0, 0, 176, 220);
			MessageBox.drawRightEdge(graphics, cursorY2);
			break;
		}
		graphics.drawImage(sysTopImages[0], left + 110, top + 33, 17);
		graphics.drawImage(sysTopImages[1], left + 110, top + 73, 17);
		graphics.drawImage(sysTopImages[2], left + 110, top + 171, 17);
		// Only mode2 2 with subIndex 1 adds the up and down arrows around the slide window. The
		// return skips the shared footer draw below, so the footer icons are repeated here.
		switch (mode2) {
		case 2:
			switch (subIndex) {
			case 1:
				graphics.drawImage(arrowImages[2], left + 110,
						top + 73 + 15 - bobOffsets[GameConfig.frameTick % bobOffsets.length], 3);
				graphics.drawImage(arrowImages[3], left + 110,
						top + 73 + 15 + 16 + barWidth + bobOffsets[GameConfig.frameTick % bobOffsets.length], 3);
				graphics.drawImage(footerIcons[0], 39, top + 191 + 1, 20);
				graphics.drawImage(footerIcons[1], 124, top + 191 + 1, 20);
				return;
			}
		}
		graphics.drawImage(footerIcons[0], 39, top + 191 + 1, 20);
		graphics.drawImage(footerIcons[1], 124, top + 191 + 1, 20);
	}

	/**
	 * Draws the two-tab list screen: frame, tab buttons, filter icons, five list rows, the detail
	 * pane, the price line, edge markers and any toast. Order matters because later layers paint
	 * over earlier ones.
	 */
	private void drawMainScreen(Graphics graphics, int left, int top) {
		int y0 = top;
		int x0 = left;
		Graphics g = graphics;
		graphics.setColor(8539920);
		g.fillRect(x0, y0, 221, 231);
		g.setColor(5910288);
		g.drawRect(x0 - 1, y0 - 1, 222, 232);
		g.setColor(16640189);
		g.fillRect(x0 + 1, y0 + 16, 219, 213);
		g.setColor(16304228);
		g.drawRect(x0 + 3, y0 + 20, 214, 205);
		g.setColor(16304228);
		g.drawRect(x0 + 4, y0 + 21, 212, 203);
		g.setColor(16304228);
		g.drawRect(x0 + 9, y0 + 26, 202, 188);
		g.setColor(16304228);
		g.drawRect(x0 + 10, y0 + 27, 200, 186);
		// Tab buttons are offset 16 px right and spaced 30 px apart. The shift is undone right
		// after the arrows.
		left += 16;
		for (int tab = 0; tab < 2; tab++) {
			graphics.drawImage(buttonImages[tab], left + 5 + tab * 30, top - 2, 20);
			if (subState == tab) {
				graphics.drawImage(activeTabIcons[tab], left + 5 + tab * 30 + 15, top, 17);
			} else {
				graphics.drawImage(buyKImages[tab], left + 5 + tab * 30 + 15, top + 2, 17);
			}
		}
		if (mode2 == 0) {
			graphics.drawImage(arrowImages[0],
					left + 5 + subState * 30 - 3 - bobOffsets[GameConfig.frameTick % bobOffsets.length], top - 2 + 10, 3);
			graphics.drawImage(arrowImages[1],
					left + 5 + subState * 30 + 30 + 3 + bobOffsets[GameConfig.frameTick % bobOffsets.length], top - 2 + 10,
					3);
		}
		left -= 16;
		switch (subState) {
		case 0:
			graphics.setColor(15046990);
			graphics.fillRect(146, 0, 29, 15);
			switch (this.tabIndex) {
			case 0:
				// Filter icons are not in tabIndex order: tab 0 uses icon 2, tab 1 uses icon 0,
				// tab 2 uses icon 1. The same mapping is used in the subState 1 tab strip.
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
					if (mode2 != 0) {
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
		// top is not restored after this shift, so every later top-based position, including the
		// detail pane at top + 127, is 16 px higher than its literal offset.
		left -= 15;
		top -= 16;
		int row = 0;
		int scroll = this.scrollOffset;
		// Five visible rows, 16 px apart. scroll is the list index shown in each row, starting at
		// scrollOffset and advancing with the row.
		while (row < 5) {
			graphics.setColor(16304228);
			graphics.fillRect(left + 13, top + 47 + (row << 4), 189, 15);
			if (mode2 == 2) {
				graphics.setColor(15046990);
				if (cursorRow2 == row) {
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
					// A row gets an icon and a score only when the category is non-empty and row
					// is below its count. Element 0 of the id pair picks the image and the stats
					// entry.
					if (Inventory.getInstance().countWeapons() != 0 && row < Inventory.getInstance().countWeapons()) {
						graphics.drawImage(effectImages[Inventory.getInstance().weaponIds(scroll)[0]], left + 13 + 15 + 2,
								top + 47 + 1 + (row << 4), 20);
						MenuScreen.drawScore(graphics, UnitTable.getWeaponStats(Inventory.getInstance().weaponIds(scroll)[0])[7],
								left + 13 + 15 + 83, top + 47 + 1 + (row << 4) + 2);
					}
					break;
				case 1:
					if (Inventory.getInstance().countArmor() != 0 && row < Inventory.getInstance().countArmor()) {
						graphics.drawImage(itemImages[Inventory.getInstance().armorIds(scroll)[0]], left + 13 + 15 + 2,
								top + 47 + 1 + (row << 4), 20);
						MenuScreen.drawScore(graphics, UnitTable.getArmorStats(Inventory.getInstance().armorIds(scroll)[0])[24],
								left + 13 + 15 + 83, top + 47 + 1 + (row << 4) + 2);
					}
					break;
				case 2:
					if (Inventory.getInstance().countItems() != 0 && row < Inventory.getInstance().countItems()) {
						// Clips skill images to 60 px so a wide image cannot overlap the score
						// drawn at offset 83.
						graphics.setClip(left + 13 + 15 + 2, top + 47 + 1 + (row << 4), 60, 13);
						graphics.drawImage(skillImages[Inventory.getInstance().itemIds(scroll)[0]], left + 13 + 15 + 2,
								top + 47 + 1 + (row << 4), 20);
						graphics.setClip(0, 0, 176, 220);
						MenuScreen.drawScore(graphics, UnitTable.getSkillStats(Inventory.getInstance().itemIds(scroll)[0])[17],
								left + 13 + 15 + 83, top + 47 + 1 + (row << 4) + 2);
					}
					break;
				}
				break;
			case 1:
				switch (this.tabIndex) {
				case 0:
					if (Inventory.getInstance().countMagic() != 0 && row < Inventory.getInstance().countMagic()) {
						graphics.drawImage(effectImages[Inventory.getInstance().magicIds(scroll)[0]], left + 13 + 15 + 2,
								top + 47 + 1 + (row << 4), 20);
						MenuScreen.drawScore(graphics, UnitTable.getWeaponStats(Inventory.getInstance().magicIds(scroll)[0])[8],
								left + 13 + 15 + 83, top + 47 + 1 + (row << 4) + 2);
					}
					break;
				case 1:
					if (Inventory.getInstance().countRelics() != 0 && row < Inventory.getInstance().countRelics()) {
						graphics.drawImage(itemImages[Inventory.getInstance().relicIds(scroll)[0]], left + 13 + 15 + 2,
								top + 47 + 1 + (row << 4), 20);
						MenuScreen.drawScore(graphics, UnitTable.getArmorStats(Inventory.getInstance().relicIds(scroll)[0])[25],
								left + 13 + 15 + 83, top + 47 + 1 + (row << 4) + 2);
					}
					break;
				case 2:
					if (Inventory.getInstance().countScrolls() != 0 && row < Inventory.getInstance().countScrolls()) {
						graphics.setClip(left + 13 + 15 + 2, top + 47 + 1 + (row << 4), 60, 13);
						graphics.drawImage(skillImages[Inventory.getInstance().scrollIds(scroll)[0]], left + 13 + 15 + 2,
								top + 47 + 1 + (row << 4), 20);
						graphics.setClip(0, 0, 176, 220);
						MenuScreen.drawScore(graphics, UnitTable.getSkillStats(Inventory.getInstance().scrollIds(scroll)[0])[18],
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
		switch (mode2) {
		case 0:
		case 1:
			break;
		default:
			int currentTab;
			int emptyFlag;
			// emptyFlag is 1 when the weapon, armor or item count for tabIndex 0 to 2 is zero, and
			// the detail text is then skipped. The scroll counters below still advance either way.
			switch (currentTab = this.tabIndex) {
			case 0:
				if (Inventory.getInstance().countWeapons() == 0) {
					emptyFlag = 1;
					break;
				}
				emptyFlag = 0;
				break;
			case 1:
				if (Inventory.getInstance().countArmor() == 0) {
					emptyFlag = 1;
					break;
				}
				emptyFlag = 0;
				break;
			case 2:
				if (Inventory.getInstance().countItems() == 0) {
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
			} else if (titleScrollX-- < -anchorX) {
				titleScrollX = 192;
			}
			// The description scrolls up 1 px per frame and restarts at 70 after passing
			// -descriptionScrollRange.
			if (textScrollY-- < -descriptionScrollRange) {
				textScrollY = 70;
			}
			break;
		}
		if (mode2 > 1) {
			switch (subState) {
			case 0:
				switch (this.tabIndex) {
				case 0:
					int value = 0;
					// Shows 0 when there is no entry at the cursor position. Otherwise element 1
					// of the pair is the value drawn beside chiyoushuImage.
					if (Inventory.getInstance().magicIds(this.scrollOffset + this.cursorRow2) != null) {
						value = Inventory.getInstance().magicIds(this.scrollOffset + this.cursorRow2)[1];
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
							Inventory.getInstance().magicIds(this.scrollOffset + this.cursorRow2)[1], 156, 21, true);
					break;
				case 1:
					graphics.drawImage(chiyoushuImage, 116, 18, 20);
					// Tabs 1 and 2 of subState 1 always show 1.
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
			switch (mode2) {
			case 0:
				MessageBox.drawLeftEdge(graphics, cursorX);
				MessageBox.drawRightEdge(graphics, cursorY2);
				break;
			case 1:
				MessageBox.drawLeftEdge(graphics, cursorX);
				MessageBox.drawRightEdge(graphics, cursorY2);
				break;
			case 2:
				MessageBox.drawLeftEdge(graphics, cursorX);
				MessageBox.drawRightEdge(graphics, cursorY2);
				break;
			case 3:
				// The dialog is painted over the list. The count panel appears only while the
				// dialog state is 1, and the edge markers stay on top.
				MessageBox.paintDialog(graphics);
				if (MessageBox.getDialogState() == 1) {
					drawCountPanel(graphics, 88, 110, 132, 78);
				}
				MessageBox.drawLeftEdge(graphics, cursorX);
				MessageBox.drawRightEdge(graphics, cursorY2);
				break;
			}
			break;
		case 1:
			switch (mode2) {
			case 0:
				MessageBox.drawLeftEdge(graphics, cursorX);
				MessageBox.drawRightEdge(graphics, cursorY2);
				break;
			case 1:
				MessageBox.drawLeftEdge(graphics, cursorX);
				MessageBox.drawRightEdge(graphics, cursorY2);
				break;
			case 2:
				MessageBox.drawLeftEdge(graphics, cursorX);
				MessageBox.drawRightEdge(graphics, cursorY2);
				break;
			case 3:
				MessageBox.paintDialog(graphics);
				if (MessageBox.getDialogState() == 1) {
					drawCountPanel(graphics, 88, 110, 132, 78);
				}
				MessageBox.drawLeftEdge(graphics, cursorX);
				MessageBox.drawRightEdge(graphics, cursorY2);
				break;
			}
			break;
		}
		if (MessageBox.getToastState() == 1) {
			// The check uses the value before the decrement. A timer of N closes the toast on the
			// (N+2)th frame, so 0 closes on the second frame.
			if (messageTimer-- < 0) {
				MessageBox.closeToast();
			}
		}
		MessageBox.paintToast(graphics);
	}
}
