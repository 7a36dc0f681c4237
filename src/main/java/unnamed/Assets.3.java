package unnamed;
import javax.microedition.lcdui.Image;

import mian.KeyHandler;
import mian.MyMid;

public final class Assets
   implements KeyHandler
{
	/**
	 * The menu state fields are static, so they are shared by every instance and survive a new
	 * one.
	 */
	private static byte mode = 0;

	/**
	 * subState -1 means the cursor is on the tab bar; 0..6 is the open tab.
	 */
	private static byte selectedTab = 0;// 标签索引0-6
	private static byte subState = 0;// 当前打开的标签，-1=在标签间切换
	private static byte mode2 = 0;// 标签内的层级
	private static byte curStage = 0;// 存档确认步骤
	private byte menuState = 0;
	private String[] tabNames =// 标签名：角色状态 角色心法 角色内功 角色装备 背包道具 任务 系统
	{
			"\u89d2\u8272\u72b6\u6001", "\u89d2\u8272\u5fc3\u6cd5",
			"\u89d2\u8272\u5185\u529f", "\u89d2\u8272\u88c5\u5907",
			"\u80cc\u5305\u9053\u5177", "\u4efb    \u52a1",
			"\u7cfb    \u7edf"
};
	private int selectedIndex = 0;// 当前角色
	private Image[] buttonImages;
	private Image[] arrowImages;
	private byte[] bobOffsets =
	{
			0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1, 0
	};
	public static Image[] attrImages;
	private Image[] activeTabIcons;
	private Image backgroundImage;
	private Image barIconAlt;
	private SpriteAnim cursor;
	private boolean cursorMoving = false;
	public static SpriteAnim mainCanvas;
	private Image[] skillImages;
	private Image[] frames;

	private int listOffset = 0;
	private int subIndex = 0;
	private int cursorY = 0;
	private int columnIndex = 0;
	private int columnIndex2 = 0;
	private boolean confirmPending;
	private boolean cancelPending;
	private int animCounter = 0;
	private int cursorRow = 0;// 技能地图光标行
	private int cursorCol = 0;// 技能地图光标列
	private int mapLevel = 0;
	private int messageTimer = 0;// 提示显示计时
	private int colWidth = 0;
	private int equipPage = 0;
	private int tabIndex = 0;
	private int cursorRow2 = 0;
	private int scrollOffset = 0;
	private boolean isLoaded = false;
	private int damageValue = 0;
	private int hitCount = 0;
	private int critCount = 0;
	/**
	 * barWidth is copied into hitCount each time a help text opens.
	 */
	private int barWidth = 67;
	private String[] helpLines;// 文本数组
	public static Image[] itemIcons;

	public static String detailTitle;
	public static String[] descriptionLines;
	private int textScrollY;
	private boolean hasChoice = false;
	private boolean hasTarget = false;
	private int repeatCount = 0;
	private GameUnit currentPanel;
	private boolean detailPopupOpen = false;
	private boolean confirmPopupOpen = false;
	private int[][][] mapData;// 技能地图数组

	/**
	 * Keys go to the first open layer only: detail popup, then confirm popup, then message box,
	 * then the menu. Each layer returns, so a key never reaches two layers.
	 */
	public final void handleKey(int keyCode)
	{
		if (detailPopupOpen)
		{
			switch (keyCode)
			{
			// -6 calls the dialog's confirm() and falls through to close the popup; -7 only closes
			// it. Every other key is swallowed while the popup is open.
			case -6:
				MyMid.mymid.canM.dialog.confirm();
				// fall through
			case -7:
				detailPopupOpen = false;
				break;
			default:
				break;
			}
			return;
		}
		if (confirmPopupOpen)
		{
			switch (keyCode)
			{
			// -6 calls the dialog's cancel() and falls through to close the popup; -7 only closes
			// it. Other keys are swallowed.
			case -6:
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
		if (MessageBox.open)
		{
			MessageBox.handleKey(keyCode);
			return;
		}
		// The last horizontal direction is recorded before mode dispatch, so it is set even when
		// the handler below ignores the key. repeatCount restarts on each left or right press.
		switch (keyCode)
		{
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

		// mode picks the top-level screen: 0 is the seven-tab menu, 3 is the save screen, and 1
		// and 4 delegate to other handlers.
		switch (mode)
		{
		case 0:
			switch (subState)
			{
				case -1:// 在7个标签间切换
					switch (keyCode)
					{
						case -7:
							resetSelection();
							break;
						case -6:
						case -5:
						case 53:
							// The highlighted tab becomes the open tab and goes straight to level
							// 1. Tabs 1 and 5 also preload their detail text so the first frame
							// has content.
							switch (subState = selectedTab)
							{
								case 0:
									mode2 = 1;
									setSlideState(3);
									break;
								case 1:
									mode2 = 1;
									setSlideState(3);
									// Each character owns five consecutive detail entries; for
									// example, character 2 at listOffset 3 loads entry 13.
									// listOffset stays in 0..4 (see the down and up keys in tab
									// 2).
									loadDetail(selectedIndex * 5 + listOffset);
									break;
								case 2:
									mode2 = 1;
									setSlideState(3);
									break;
								case 3:
									mode2 = 1;
									setSlideState(3);
									break;
								case 4:
									mode2 = 1;
									setSlideState(3);
									break;
								case 5:
									mode2 = 1;
									setSlideState(3);
									loadRequirements(scrollOffset + cursorRow2);
									break;
								case 6:
									mode2 = 1;
									setSlideState(3);
									break;
								default:
									break;
							}
							break;
						case -2:
						case 56:
							// The tab index wraps, so down from 6 goes to 0 and up from 0 goes to
							// 6.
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
					switch (mode2)
					{
						case 0:
							switch (keyCode)
							{
								case -7:
									resetSelection();
									break;
								case -6:
								case -5:
								case 53:
									mode2 = 1;
									setSlideState(3);
									break;
								case -4:
								case 54:
									// At level 0, right and left move to the neighbouring tab in a
									// ring 0-1-2-3-4-5-6-0 without passing through the tab bar.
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
									mode2 = 0;
									setSlideState(3);
									subState = -1;
									break;
								case -6:
								case -5:
								case 53:
									break;
								case -4:
								case 54:
									// selectTab's result is stored first, so setTab and the detail
									// reload use the newly chosen character.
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
					switch (GameState.attackCount.state)
					{
						case 0:
							switch (keyCode)
							{
								case -6:
								case -5:
								case 53:
									GameState.attackCount.state = 1;
									break;
								default:
									if (!MessageBox.open)
										Guide.playHint(53);
									return;
							}
							break;
						case 1:
							switch (keyCode)
							{
								case -6:
								case -5:
								case 53:
									GameState.attackCount.state = 2;
									break;
								default:
									if (!MessageBox.open)
										Guide.playHint(54);
									return;
							}
							break;
						case 2:
							switch (keyCode)
							{
								case -7:
									if (!MessageBox.open)
										Guide.playHint(55);
									return;
								case -6:
								case -5:
								case 53:
									// In tutorial step 2, only a cell whose learned value is 0 may
									// be selected. A learned or closed cell replays the hint
									// instead.
									if (PlayerData.skillLearned[selectedIndex][mapLevel][cursorRow][cursorCol] != 0)
									{
										if (!MessageBox.open)
											Guide.playHint(55);
										return;
									}
									GameState.attackCount.state = 3;
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					switch (mode2)
					{
						case 0:
							switch (keyCode)
							{
								case -7:
									resetSelection();
									// Leaving at step 4 finishes the tutorial. -1000 matches none
									// of the tutorial cases, so they never fire again.
									if (GameState.attackCount.state == 4)
									{
										PlayerData.skillTutorialDone = true;
										GameState.attackCount.state = -1000;
										Guide.playHint(56);
									}
									break;
								case -6:
								case -5:
								case 53:
									mode2 = 1;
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
									mode2 = 0;
									textScrollY = 0;
									setSlideState(3);
									MessageBox.reset(0);
									subState = -1;
									break;
								case -6:
								case -5:
								case 53:
									mode2 = 2;
									textScrollY = 70;
									setSlideState(3);
									// skillCursor[character] holds {level, row, col}. It is
									// restored here and written back when the map is left with -7,
									// so each character reopens where it was.
									mapLevel = PlayerData.skillCursor[selectedIndex][0];
									// The path is built from character and level; for example,
									// character 1 at level 2 reads "/skill/sp_1Lv_2.map". Layer
									// [0] holds the cell type, [1] the exp cost and [2] the bonus
									// value.
									mapData = MathUtil.instance.loadMap("/skill/sp_" + selectedIndex + "Lv_" + mapLevel + ".map");
									cursorRow = PlayerData.skillCursor[selectedIndex][1];
									cursorCol = PlayerData.skillCursor[selectedIndex][2];
									// The cursor sprite is loaded on first use and then reused.
									if (cursor == null)
									{
										cursor = new SpriteAnim("/menu/skup.sprite", "/menu/skup.png");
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
							// Map keys are read only while getToastState() returns 0, so a showing
							// toast blocks movement and learning.
							if (MessageBox.getToastState() == 0)
							{
								switch (keyCode)
								{
									case -7:
										mode2 = 1;
										setSlideState(3);
										PlayerData.skillCursor[selectedIndex][0] = mapLevel;
										PlayerData.skillCursor[selectedIndex][1] = cursorRow;
										PlayerData.skillCursor[selectedIndex][2] = cursorCol;
										break;
									case -6:
									case -5:
									case 53:
										if (PlayerData.skillLearned[selectedIndex][mapLevel][cursorRow][cursorCol] == 1)
										{
											MessageBox.showToast("  \u5df2\u4e60\u5f97  ");
											messageTimer = 30;
										}
										else
										{
											mode2 = 3;
											MessageBox.showToast("  \u662f\u5426\u5b66\u4e60  ");
											setSlideState(3);
										}
										break;
									case -4:
									case 54:
										// 跳到右侧下一个可选格子
										if (cursorCol < 12)
										{
											// The grid is 13 columns by 10 rows. The cursor jumps
											// to the nearest cell of type 0..7 in that direction,
											// skipping other types; if there is none, it stays
											// put.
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
										// Vertical moves follow the same rule as horizontal ones,
										// limited to rows 0..9.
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
										// and currentPanel.maxSkillLevel - 1. A step past the top
										// shows a toast and keeps the level.
										if (mapLevel > 0)
										{
											mapLevel--;
											loadSkillLevel(selectedIndex, mapLevel);
										}
										break;
									case 51:
										if (mapLevel < currentPanel.maxSkillLevel - 1)
										{
											mapLevel++;
											loadSkillLevel(selectedIndex, mapLevel);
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
									mode2 = 2;
									MessageBox.dismiss();
									setSlideState(3);
									if (GameState.attackCount.state == 3)
									{
										GameState.attackCount.state = 2;
									}
									break;
								case -6:
								case -5:
								case 53:
									// The exp check comes before the learned state, so a learned
									// or closed cell with a cost above the current exp takes the
									// not-enough-exp path.
									if (currentPanel.getExp() >= mapData[1][cursorRow][cursorCol])
									{
										int row = cursorRow;
										int col = cursorCol;
										// A learned value of 0 is learnable, 1 is already learned
										// and -1 is not open. Any other value changes nothing and
										// shows no toast.
										byte learned = PlayerData.skillLearned[selectedIndex][mapLevel][row][col];
										if (learned == 0)
										{
											PlayerData.skillLearned[selectedIndex][mapLevel][row][col] = 1;
											MessageBox.showToast("  \u5b66\u4e60\u6210\u529f  ");
											cursorMoving = true;
											messageTimer = 30;
											// The cell cost is deducted from exp; for example, 120
											// exp and a cost of 50 leave 70.
											currentPanel.addExp(-mapData[1][cursorRow][cursorCol]);
											markLearned(row, col);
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
													// A value of 50 or more marks a special skill at
													// index value - 49 and unlocks global entry
													// selectedIndex * 5 + that index; for example 52 on
													// character 1 sets specialSkills[1][3] and unlocks
													// 8. A lower value indexes passiveSkills directly.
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
											// Stats are refreshed after the bonus is added, so
											// derived values include it.
											currentPanel.refreshStats();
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
										mode2 = 2;
										setSlideState(3);
										// Tutorial step 3 becomes 4 whatever the outcome above.
										// Cancelling with -7 returns it to 2.
										if (GameState.attackCount.state == 3)
										{
											GameState.attackCount.state = 4;
										}
										break;
									}
									// When exp is short and shopEnabled is set, the detail popup
									// opens instead of the toast. Its -6 key runs
									// dialog.confirm().
									if (PlayerData.shopEnabled)
									{
										mode2 = 2;
										detailPopupOpen = true;
										break;
									}
									MessageBox.showToast("  \u7ecf\u9a8c\u4e0d\u8db3  ");
									messageTimer = 30;
									mode2 = 2;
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
					switch (mode2)
					{
						case 0:
							switch (keyCode)
							{
								case -7:
									resetSelection();
									break;
								case -6:
								case -5:
								case 53:
									mode2 = 1;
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
									mode2 = 0;
									setSlideState(3);
									subState = -1;
									break;
								case -6:
								case -5:
								case 53:
									mode2 = 2;
									setSlideState(3);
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
									mode2 = 1;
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
									// The entry is reloaded even when the offset is already at a
									// bound.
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
					if (MessageBox.getToastState() == 0)
					{
						// 新手引导
						switch (GameState.attackCount.state)
						{
							case 100:
								switch (keyCode)
								{
									case -6:
									case -5:
									case 53:
										GameState.attackCount.state = 101;
										break;
									default:
										if (!MessageBox.open)
											Guide.playHint(60);
										return;
								}
								break;
							case 101:
								switch (keyCode)
								{
									case -6:
									case -5:
									case 53:
										GameState.attackCount.state = 102;
										break;
									default:
										if (!MessageBox.open)
											Guide.playHint(61);
										return;
								}
								break;
							case 102:
								switch (keyCode)
								{
									case -6:
									case -5:
									case 53:
										GameState.attackCount.state = 103;
										// Step 103 starts on list row 1, the first item, rather
										// than row 0, which clears the slot.
										equipPage = 1;
										break;
									default:
										if (!MessageBox.open)
											Guide.playHint(62);
										return;
								}
								break;
							case 103:
								switch (keyCode)
								{
									case -6:
									case -5:
									case 53:
										GameState.attackCount.state = 104;
										break;
									default:
										if (!MessageBox.open)
											Guide.playHint(63);
										return;
								}
								break;
							default:
								break;
						}

						switch (mode2)
						{
							case 0:
								switch (keyCode)
								{
									case -7:
										resetSelection();
										if (GameState.attackCount.state == 105)
										{
											GameState.attackCount.state = -1000;
											PlayerData.quitRequested = true;
											Guide.playHint(64);
										}
										break;
									case -6:
									case -5:
									case 53:
										mode2 = 1;
										setSlideState(3);
										break;
									case -4:
									case 54:
										subState = 4;
										loadDetailForTab(tabIndex, scrollOffset + cursorRow2);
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
										mode2 = 0;
										setSlideState(3);
										colWidth = 0;
										subState = -1;
										break;
									case -6:
									case -5:
									case 53:
										mode2 = 2;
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
										mode2 = 1;
										colWidth = 0;
										setSlideState(3);
										break;
									case -6:
									case -5:
									case 53:
										mode2 = 3;
										setSlideState(3);
										setDetailByIndex(-1, -1);
										break;
									case -2:
									case 56:
										colWidth++;
										// The slot index is clamped to slotCount - 1; when that
										// clamped value exceeds 4, it is cut to 4. With slotCount
										// 3, the range is 0..2.
										if (colWidth > currentPanel.slotCount - 1)
										{
											colWidth = currentPanel.slotCount - 1;
											if (colWidth > 4)
											{
												colWidth = 4;
											}
										}
										break;
									case -1:
									case 50:
										colWidth--;
										if (colWidth < 0)
										{
											colWidth = 0;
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
										mode2 = 2;
										colWidth = 0;
										scrollOffset = 0;
										equipPage = 0;
										setSlideState(3);
										break;
									case -6:
									case -5:
									case 53:
									{
										// The current slot contents are copied before anything
										// changes, because the slot is overwritten below and the
										// old item must still be returned to the inventory.
										int[] oldEquipInfo = new int[3];
										oldEquipInfo[0] = currentPanel.equipSlots[colWidth][0];
										oldEquipInfo[1] = currentPanel.equipSlots[colWidth][1];
										oldEquipInfo[2] = currentPanel.equipSlots[colWidth][2];

										int[] equippedInfo = new int[3];
										equippedInfo[0] = oldEquipInfo[0];
										equippedInfo[1] = oldEquipInfo[1];
										equippedInfo[2] = oldEquipInfo[2];

										switch (colWidth)
										{
											case 0:// 武器
												// The list row maps to inventory index scrollOffset
												// + equipPage - 1, so index -1 is the top row that
												// clears the slot. For example, scrollOffset 2 and
												// equipPage 4 select item 5.
												if (scrollOffset + equipPage - 1 == -1)
												{
													if (oldEquipInfo[0] != -1)
													{
														// Weapons go back through equip() into the weapon
														// list (getEquipAt/getWeaponCount). Other slots use
														// storeGear() and the separate gear list
														// (getGearAt/getGearCount).
														GameContext.getInstance().equip(oldEquipInfo[0], oldEquipInfo[1], oldEquipInfo[2]);
														MessageBox.showToast("\u5378\u4e0b\u6b66\u5668");
														messageTimer = 30;
													}
													currentPanel.equipSlots[colWidth][0] = -1;
													currentPanel.equipSlots[colWidth][1] = 0;
													currentPanel.equipSlots[colWidth][2] = 0;
													// Removing an item can lower the maxima, so current
													// HP and MP are cut down to them.
													if (currentPanel.savedHp > currentPanel.getMaxHp())
														currentPanel.setHp(currentPanel.getMaxHp());
													if (currentPanel.currentMp > currentPanel.getMaxMp())
														currentPanel.setMp(currentPanel.getMaxMp());
													break;
												}
												// 武器只能由对应角色使用
												int selType = UnitTable.lookup(GameContext.getInstance().getEquipAt(scrollOffset + equipPage - 1)[0])[2];
												// Each weapon belongs to the character in column [2]
												// of its UnitTable row. A mismatch shows a toast and
												// returns with the list position unchanged.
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
												equippedInfo[0] = GameContext.getInstance().getEquipAt(scrollOffset + equipPage - 1)[0];
												equippedInfo[1] = GameContext.getInstance().getEquipAt(scrollOffset + equipPage - 1)[1];
												equippedInfo[2] = GameContext.getInstance().getEquipAt(scrollOffset + equipPage - 1)[2];
												// The chosen weapon leaves the list before the old
												// one is added back, so the index computed above
												// still points at the chosen weapon when it is
												// removed.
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
													if (GameState.attackCount.state == 104)
														GameState.attackCount.state = 105;
												}
												{
													// HP and MP are read before the new item goes in and
													// compared against the maxima afterwards. They are
													// lowered only when they exceed the new limit, never
													// raised.
													int savedHp = currentPanel.savedHp;
													int savedMp = currentPanel.currentMp;
													currentPanel.equipSlots[colWidth][0] = equippedInfo[0];
													currentPanel.equipSlots[colWidth][1] = equippedInfo[1];
													currentPanel.equipSlots[colWidth][2] = equippedInfo[2];
													if (savedHp > currentPanel.getMaxHp())
														currentPanel.setHp(currentPanel.getMaxHp());
													if (savedMp > currentPanel.getMaxMp())
														currentPanel.setMp(currentPanel.getMaxMp());
												}
												break;
											default:
												if (scrollOffset + equipPage - 1 == -1)
												{
													if (oldEquipInfo[0] != -1)
													{
														GameContext.getInstance().storeGear(oldEquipInfo[0], oldEquipInfo[1], oldEquipInfo[2]);
														MessageBox.showToast("\u5378\u4e0b\u6210\u529f");
														messageTimer = 30;
													}
													currentPanel.equipSlots[colWidth][0] = -1;
													currentPanel.equipSlots[colWidth][1] = 0;
													currentPanel.equipSlots[colWidth][2] = 0;
													if (currentPanel.savedHp > currentPanel.getMaxHp())
														currentPanel.setHp(currentPanel.getMaxHp());
													if (currentPanel.currentMp > currentPanel.getMaxMp())
														currentPanel.setMp(currentPanel.getMaxMp());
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
													int savedHp = currentPanel.savedHp;
													int savedMp = currentPanel.currentMp;
													currentPanel.equipSlots[colWidth][0] = equippedInfo[0];
													currentPanel.equipSlots[colWidth][1] = equippedInfo[1];
													currentPanel.equipSlots[colWidth][2] = equippedInfo[2];
													if (savedHp > currentPanel.getMaxHp())
														currentPanel.setHp(currentPanel.getMaxHp());
													if (savedMp > currentPanel.getMaxMp())
														currentPanel.setMp(currentPanel.getMaxMp());
												}
												break;
										}
										// After any equip or unequip, the handler returns to slot
										// selection and the list resets to the top.
										mode2 = 2;
										colWidth = 0;
										scrollOffset = 0;
										equipPage = 0;
										setSlideState(3);
										break;
									}
									case -2:
									case 56:
										// equipPage is the visible row, 0..4, where row 0 clears
										// the slot. Once it reaches 4, scrollOffset moves instead.
										// Both stop at the last index, count - 1.
										if (equipPage < 4)
										{
											switch (colWidth)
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
											switch (colWidth)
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
										switch (colWidth)
										{
											case 0:
												// Detail is shown only when the list holds items;
												// -1, -1 clears it.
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
										// Moving up lowers the visible row first and then the
										// scroll, so index scrollOffset + equipPage - 1 never
										// drops below -1.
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
										if (scrollOffset > 0)
										{
											switch (colWidth)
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
					handleKeyInState(keyCode);
					break;
				case 5:// 任务
					switch (mode2)
					{
						case 0:
							switch (keyCode)
							{
								case -7:
									resetSelection();
									break;
								case -6:
								case -5:
								case 53:
									mode2 = 1;
									setSlideState(3);
									loadRequirements(scrollOffset + cursorRow2);
									break;
								case -4:
								case 54:
									subState = 6;
									setSlideState(3);
									break;
								case -3:
								case 52:
									subState = 4;
									loadDetailForTab(tabIndex, scrollOffset + cursorRow2);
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
									mode2 = 0;
									columnIndex2 = 0;
									cursorRow2 = 0;
									setSlideState(3);
									subState = -1;
									break;
								case -2:
								case 56:
									// cursorRow2 is the visible row, 0..3, and columnIndex2 is the
									// scroll. Both are bounded by MenuState.itemCount.
									if (cursorRow2 < 3)
									{
										if (cursorRow2 < MenuState.itemCount)
											cursorRow2++;
										break;
									}
									if (columnIndex2 + cursorRow2 < MenuState.itemCount)
										columnIndex2++;
									break;
								case -1:
								case 50:
									if (cursorRow2 > 0)
									{
										cursorRow2--;
										break;
									}
									if (columnIndex2 > 0)
										columnIndex2--;
									break;
								default:
									break;
							}
							// Requirements reload after every key, including -7, which has already
							// reset both values to 0.
							loadRequirements(columnIndex2 + cursorRow2);
							break;
						default:
							break;
					}
					break;
				case 6:// 系统
					switch (mode2)
					{
						case 0:
							switch (keyCode)
							{
								case -7:
									resetSelection();
									break;
								case -6:
								case -5:
								case 53:
									mode2 = 1;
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
									mode2 = 0;
									setSlideState(3);
									subIndex = 0;
									subState = -1;
									break;
								case -6:
								case -5:
								case 53:
									mode2 = 2;
									setSlideState(3);
									break;
								case -2:
								case 56:
									// The three system entries wrap 0..2: volume, help and quit.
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
											mode2 = 1;
											setSlideState(3);
											break;
										case -6:
										case -5:
										case 53:
											break;
										case -4:
										case 54:
											confirmPending = false;
											cancelPending = true;
											// progress moves in steps of 10 and is capped at 99;
											// for example, 90 + 10 becomes 99. The first step up
											// from 0 also sets the bar to its full value and fills
											// it.
											if (cancelPending && ProgressMeter.progress < 100)
											{
												if (ProgressMeter.progress == 0)
												{
													ProgressMeter.progress += 10;
													ProgressMeter.bar.setValue(ProgressMeter.bar.fullValue);
													ProgressMeter.bar.redraw();
													ProgressMeter.bar.fill();
												}
												else
												{
													ProgressMeter.progress += 10;
													if (ProgressMeter.progress > 99)
														ProgressMeter.progress = 99;
													ProgressMeter.bar.redraw();
												}
											}
											break;
										case -3:
										case 52:
											confirmPending = true;
											cancelPending = false;
											// Lowering stops at 0, and the bar is cleared when it
											// reaches 0.
											if (confirmPending && ProgressMeter.progress > 0)
											{
												ProgressMeter.progress -= 10;
												if (ProgressMeter.progress < 0)
													ProgressMeter.progress = 0;
												ProgressMeter.bar.redraw();
												if (ProgressMeter.progress == 0)
												{
													ProgressMeter.bar.clear();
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
											mode2 = 1;
											setSlideState(3);
											break;
										case -6:
										case -5:
										case 53:
											mode2 = 3;
											setSlideState(3);
											isLoaded = true;
											// Help text is wrapped at '&' to width 174. critCount
											// is the total text height; for example, 5 lines with
											// fontHeight 12 give 70. hitCount starts from
											// barWidth.
											helpLines = MathUtil.wrapText(GameConfig.smallFont, GameConfig.helpTexts[cursorY], '&', 174);
											damageValue = 0;
											critCount = helpLines.length * (GameConfig.fontHeight + 2);
											hitCount = barWidth;
											break;
										case -2:
										case 56:
											// cursorY wraps over nine help entries, 0..8.
											cursorY++;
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
											mode2 = 1;
											setSlideState(3);
											columnIndex = 0;
											break;
										case -6:
										case -5:
										case 53:
											// columnIndex 0 leaves to screen 1, clears saveFlag
											// and resets the game context; 1 returns to the entry
											// list.
											if (columnIndex == 0)
											{
												ScreenManager.switchScreen(1, -1);
												mode2 = 0;
												GameState.saveFlag = 0;
												GameContext.getInstance().reset();
												break;
											}
											mode2 = 1;
											setSlideState(3);
											break;
										case -4:
										case 54:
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
									mode2 = 2;
									isLoaded = false;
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
		// The save screen uses subState 0 only. It reuses mode2 as the slot index, 0..1, and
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
										mode2 = 0;
										// Leaving the save screen uses slide state 2, while moves
										// inside the tab menu use 3.
										setSlideState(2);
										GameState.saveFlag = 0;
										break;
									case -6:
									case -5:
									case 53:
										curStage = 1;
										break;
									case -2:
									case 56:
										if (mode2 < 1)
											mode2++;
										break;
									case -1:
									case 50:
										if (mode2 > 0)
											mode2--;
										break;
									default:
										break;
								}
								break;
							case 1:// 确认存档
								switch (keyCode)
								{
									case -7:
										curStage = 0;
										setSlideState(2);
										GameState.saveFlag = 0;
										break;
									case -6:
									case -5:
									case 53:
										curStage = 0;
										MessageBox.showToast("  \u5b58\u50a8\u6210\u529f  ");
										messageTimer = 30;
										// recalc runs before the three save calls. All of them
										// take the chosen slot mode2.
										PlayerData.recalc();
										PlayerData.saveSlot(mode2);
										PlayerData.flushSave();
										PlayerData.saveAll(mode2);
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
			handleConfirmKey(keyCode);
			break;
		default:
			break;
		}
	}

}
