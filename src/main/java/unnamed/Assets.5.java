package unnamed;

import mian.KeyHandler;

/**
 * Shop screen with a buy side and a sell side, driven by subState and mode2. Those and the other
 * static fields are shared by every instance.
 */
public final class Assets implements KeyHandler {

	// 状态机
	private static byte mode = 0;
	// 当前选中的标签页
	private static byte selectedTab = 0;
	// 子状态（ 0=购买, 1=贩卖 ）
	private static byte subState = 0;
	// 主状态（ 0=选项, 1=类型选择, 2=物品列表, 3=数量选择 ）
	private static byte mode2 = 0;
	// 确认时记录的选项
	private static byte curStage = 0;
	// 切回购买时恢复的标签索引
	private byte menuState = 0;
	// 消息框等待时间
	private int messageTimer = 0;
	// 标签索引
	private int tabIndex = 0;
	// 光标行位置（0-4）
	private int cursorRow2 = 0;
	// 滚动偏移量
	private int scrollOffset = 0;
	// 数量选择
	private int quantity = 1;
	// 当前激活的角色节点
	private GameUnit currentPanel;
	// 错误信息弹窗
	private boolean confirmPopupOpen = false;

	/**
	 * Each direction or confirm is accepted both as a negative key code and as the matching number
	 * key: 2 up, 8 down, 4 left, 6 right, 5 confirm, and -7 back. Nothing is handled while a
	 * message box is up.
	 */
	private void handleKeyInput(int key) {
		// 如果有消息框显示 直接返回
		if (MessageBox.getState() != 0)
			return;
		switch (subState) {
		case 0: // 购买
			switch (mode2) {
			case 0: // 第一级选项
				switch (key) {
				case -7:
					// 关闭
					resetSelection();
					MessageBox.setState(0);
					break;
				case -6:
				case -5:
				case 53:
					mode2 = 2;
					setSlideState(3);
					// 查看物品详情
					loadStoreDetail(tabIndex, 0);
					break;
				// With only two sides, left and right both just switch to selling. The sell tab
				// always starts on category 0.
				case -4:
				case 54:
					// 切换到贩卖
					subState = 1;
					cursorRow2 = 0;
					scrollOffset = 0;
					mode2 = 0;
					tabIndex = 0;
					break;
				case -3:
				case 52:
					// 切换到贩卖
					subState = 1;
					cursorRow2 = 0;
					scrollOffset = 0;
					mode2 = 0;
					tabIndex = 0;
					break;
				}
				break;
			case 2: // 查看物品列表
				switch (key) {
				// 将光标移到上一个物品
				case -1:
				case 50:
					if (cursorRow2 > 0)
						cursorRow2--;
					else if (scrollOffset > 0)
						scrollOffset--;
					// 查看物品详细信息
					loadStoreDetail(tabIndex, scrollOffset + cursorRow2);
					break;
				// 将光标移到下一个物品
				case -2:
				case 56:
					switch (tabIndex) {
					case 0:
						// The list shows a five-row window. cursorRow2 moves within rows 0 to 4,
						// and scrollOffset grows only once the cursor sits on row 4. The entry
						// index is always scrollOffset + cursorRow2 and stops at count - 1. With 8
						// entries the cursor reaches row 4 and scrollOffset reaches 3, which gives
						// index 7.
						if (cursorRow2 < 4) {
							if (cursorRow2 < GameContext.inventory().shopItemCount()
									- 1)
								cursorRow2++;
						} else if (scrollOffset + cursorRow2 < GameContext.inventory().shopItemCount()
								- 1) {
							scrollOffset++;
						}
						break;
					case 1:
						if (cursorRow2 < 4) {
							if (cursorRow2 < GameContext.inventory().shopWeaponCount()
									- 1)
								cursorRow2++;
						} else if (scrollOffset + cursorRow2 < GameContext.inventory().shopWeaponCount()
								- 1) {
							scrollOffset++;
						}
						break;
					case 2:
						if (cursorRow2 < 4) {
							if (cursorRow2 < GameContext.inventory().shopArmorCount()
									- 1)
								cursorRow2++;
						} else if (scrollOffset + cursorRow2 < GameContext.inventory().shopArmorCount()
								- 1) {
							scrollOffset++;
						}
						break;
					}
					// 查看物品详细信息
					loadStoreDetail(tabIndex, scrollOffset + cursorRow2);
					break;
				case -6:
				case -5:
				case 53:
					// 查看物品数量选择
					mode2 = 3;
					// 展开数量栏
					MessageBox.setBounds(88, 110, 132, 78);
					MessageBox.setState(3);
					setSlideState(3);
					break;
				case -7:
					// 返回
					mode2 = 0;
					setSlideState(3);
					MessageBox.setState(0);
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
					mode2 = 2;
					setSlideState(3);
					break;
				case -6:
				case -5:
				case 53:
					// A quantity of 0 leaves the key press with no effect and keeps the quantity
					// box open.
					if (quantity == 0)
						return;
					// 移除数量栏
					setSlideState(3);
					// 判断金币情况
					int requiredGold = 0;
					// A purchase goes through only when the total cost is strictly below
					// GameContext.gold, so having exactly the cost is refused. The total is the
					// unit cost times quantity. With a unit cost of 50 and quantity 3 the total is
					// 150, which needs at least 151 gold.
					switch (tabIndex) {
					case 0:
						// 决策是否有足够的金币购买物品
						if ((requiredGold = UnitTable
								.itemData(GameContext
										.inventory()
										.shopItemAt(scrollOffset
												+ cursorRow2)[0])[7]
								* quantity) < GameContext.gold) {
							// 扣除金币
							GameContext
									.inventory()
									.addGold(-requiredGold);
							// 购买背包道具
							GameContext
									.inventory()
									.addItem(GameContext
											.inventory()
											.shopItemAt(scrollOffset
													+ cursorRow2)[0],
											quantity);
							// 返回到查看物品列表
							mode2 = 2;
							MessageBox.show("  \u8d2d\u4e70\u6210\u529f  ");
							messageTimer = 30;
						} else {
							// While cancelPending is set, a shortfall raises confirmPopupOpen
							// instead of the "not enough gold" message. Both paths return to the
							// list.
							if (GameConfig2.cancelPending) {
								mode2 = 2;
								confirmPopupOpen = true;
							} else {
								mode2 = 2;
								MessageBox.show("  \u91d1\u94b1\u4e0d\u8db3  ");
								messageTimer = 30;
							}
						}
						break;
					case 1:
						// 决策是否有足够的金币购买物品
						if ((requiredGold = UnitTable.weaponData(GameContext.inventory().shopWeaponAt(
								scrollOffset + cursorRow2)[0])[24]
								* quantity) < GameContext.gold) {
							// 扣除金币
							GameContext.inventory().addGold(-requiredGold);
							// 购买背包武器
							for (int i = 0; i < quantity; i++) {
								// Weapons are added one at a time with a count of 1 each. Items,
								// by contrast, are added with the whole quantity in one call.
								GameContext
										.inventory()
										.addWeapon(GameContext
												.inventory()
												.shopWeaponAt(scrollOffset
														+ cursorRow2)[0],
												1, 0);
							}
							// 返回到查看物品列表
							mode2 = 2;
							MessageBox.show("  \u8d2d\u4e70\u6210\u529f  ");
							messageTimer = 30;
						} else {
							if (GameConfig2.cancelPending) {
								mode2 = 2;
								confirmPopupOpen = true;
							} else {
								mode2 = 2;
								MessageBox.show("  \u91d1\u94b1\u4e0d\u8db3  ");
								messageTimer = 30;
							}
						}
						break;
					case 2:
						// 决策是否有足够的金币购买物品
						if ((requiredGold = UnitTable.armorData(GameContext.inventory().shopArmorAt(
								scrollOffset + cursorRow2)[0])[17]
								* quantity) < GameContext.gold) {
							// 扣除金币
							GameContext.inventory().addGold(-requiredGold);
							// 购买背包防具
							for (int i = 0; i < quantity; i++) {
								GameContext
										.inventory()
										.addArmor(GameContext
												.inventory()
												.shopArmorAt(scrollOffset
														+ cursorRow2)[0],
												1, 0);
							}
							// 返回到查看物品列表
							mode2 = 2;
							MessageBox.show("  \u8d2d\u4e70\u6210\u529f  ");
							messageTimer = 30;
						} else {
							if (GameConfig2.cancelPending) {
								mode2 = 2;
								confirmPopupOpen = true;
							} else {
								mode2 = 2;
								MessageBox.show("  \u91d1\u94b1\u4e0d\u8db3  ");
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
			switch (mode2) {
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
					mode2 = 1;
					setSlideState(3);
					break;
				// Going back to buying restores the tab saved in menuState instead of keeping the
				// sell category.
				case -4:
				case 54:
					// 切换到购买
					subState = 0;
					mode2 = 0;
					tabIndex = menuState;
					cursorRow2 = 0;
					scrollOffset = 0;
					break;
				case -3:
				case 52:
					// 切换到购买
					subState = 0;
					mode2 = 0;
					tabIndex = menuState;
					cursorRow2 = 0;
					scrollOffset = 0;
					break;
				}
				break;
			case 1: // 选择物品类型
				switch (key) {
				// The three categories wrap, so 0 goes left to 2 and 2 goes right to 0. The list
				// position restarts for the new category.
				case 52:
				case -3:
					tabIndex--;
					if (tabIndex < 0)
						tabIndex = 2;
					cursorRow2 = 0;
					scrollOffset = 0;
					break;
				case 54:
				case -4:
					tabIndex++;

					if (tabIndex > 2)
						tabIndex = 0;
					cursorRow2 = 0;
					scrollOffset = 0;
					break;
				case -6:
				case -5:
				case 53:
					// 查看物品详细信息
					setSlideState(3);
					switch (tabIndex) {
					case 0:
						// The list opens only for a non-empty category. Otherwise mode2 stays at 1
						// and a "nothing here" message shows.
						if (GameContext.inventory().itemCount() != 0) {
							// 查看物品列表
							mode2 = 2;
						} else {
							MessageBox.show("  \u6ca1\u6709\u7269\u54c1  ");
							messageTimer = 30;
						}
						break;
					case 1:
						if (GameContext.inventory().weaponCount() != 0) {
							// 查看物品列表
							mode2 = 2;
						} else {
							MessageBox.show("  \u6ca1\u6709\u7269\u54c1  ");
							messageTimer = 30;
						}
						break;
					case 2:
						if (GameContext.inventory().armorCount() != 0) {
							// 查看物品列表
							mode2 = 2;
						} else {
							MessageBox.show("  \u6ca1\u6709\u7269\u54c1  ");
							messageTimer = 30;
						}
						break;
					}
					loadDetailForTab(tabIndex,
							scrollOffset + cursorRow2);
					break;
				case -7:
					// 返回
					mode2 = 0;
					setSlideState(3);
					break;
				}
				break;
			case 2: // 查看物品列表
				switch (key) {
				// 将光标移到上一个物品
				case -1:
				case 50:
					if (cursorRow2 > 0)
						cursorRow2--;
					else if (scrollOffset > 0)
						scrollOffset--;
					// 查看物品详细信息
					loadDetailForTab(tabIndex, scrollOffset + cursorRow2);
					break;
				// 将光标移到下一个物品
				case -2:
				case 56:
					switch (tabIndex) {
					case 0:
						if (cursorRow2 < 4) {
							if (cursorRow2 < GameContext.inventory().itemCount()
									- 1)
								cursorRow2++;
						} else if (scrollOffset + cursorRow2 < GameContext.inventory().itemCount()
								- 1) {
							scrollOffset++;
						}
						break;
					case 1:
						if (cursorRow2 < 4) {
							if (cursorRow2 < GameContext.inventory().weaponCount()
									- 1)
								cursorRow2++;
						} else if (scrollOffset + cursorRow2 < GameContext.inventory().weaponCount()
								- 1) {
							scrollOffset++;
						}
						break;
					case 2:
						if (cursorRow2 < 4) {
							if (cursorRow2 < GameContext.inventory().armorCount()
									- 1)
								cursorRow2++;
						} else if (scrollOffset + cursorRow2 < GameContext.inventory().armorCount()
								- 1) {
							scrollOffset++;
						}
						break;
					}
					// 查看物品详细信息
					loadDetailForTab(tabIndex, scrollOffset + cursorRow2);
					break;
				case -6:
				case -5:
				case 53:
					// 决策是否停留当前页面
					switch (tabIndex) {
					case 0:
						// Confirming on an empty category does nothing, so the quantity box is
						// never opened for a missing entry.
						if (GameContext.inventory().itemCount() != 0) {
							// 查看物品数量选择
							mode2 = 3;
							// 展开数量栏
							MessageBox.setBounds(88, 110, 132, 78);
							MessageBox.setState(3);
							setSlideState(3);
						}
						break;
					case 1:
						if (GameContext.inventory().weaponCount() != 0) {
							// 查看物品数量选择
							mode2 = 3;
							// 展开数量栏
							MessageBox.setBounds(88, 110, 132, 78);
							MessageBox.setState(3);
							setSlideState(3);
						}
						break;
					case 2:
						if (GameContext.inventory().armorCount() != 0) {
							// 查看物品数量选择
							mode2 = 3;
							// 展开数量栏
							MessageBox.setBounds(88, 110, 132, 78);
							MessageBox.setState(3);
							setSlideState(3);
						}
						break;
					}
					break;
				case -7:
					// 返回到选择当前商品类型
					mode2 = 1;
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
					mode2 = 2;
					setSlideState(3);
					MessageBox.setState(0);
					break;
				case -6:
				case -5:
				case 53:
					// 返回到查看物品列表
					mode2 = 2;
					setSlideState(3);
					int requiredGold = 0;
					int itemId = 0;
					if (quantity == 0)
						return;
					switch (tabIndex) {
					case 0:
						// 处理出售
						itemId = GameContext.inventory().itemAt(
								scrollOffset + cursorRow2)[0];
						requiredGold = UnitTable.itemData(GameContext.inventory().itemAt(
								scrollOffset + cursorRow2)[0])[8] * quantity;
						// The sold id and the gold are taken before the entry is removed. After
						// removal the same index may point at a different entry or past the end.
						onItemSold(tabIndex, itemId);
						GameContext.inventory()
								.addGold(requiredGold);
						GameContext.inventory()
								.removeItem(scrollOffset + cursorRow2,
										quantity);
						// 重置界面
						scrollOffset = 0;
						// The list shrinks after a sale, so the window goes back to the top. When
						// the category is now empty, the screen falls back to type selection
						// instead of showing an empty list.
						cursorRow2 = 0;
						quantity = 1;
						// 返回到选择当前商品类型
						if (GameContext.inventory().itemCount() == 0) {
							mode2 = 1;
						}
						MessageBox.show("  \u8d29\u5356\u6210\u529f  ");
						messageTimer = 30;
						break;
					case 1:
						// 处理出售
						requiredGold = UnitTable.weaponData(itemId = GameContext.inventory().weaponAt(
								scrollOffset + cursorRow2)[0])[25] * quantity;
						onItemSold(tabIndex, itemId);
						GameContext.inventory()
								.addGold(requiredGold);
						GameContext.inventory()
								.removeWeapon(scrollOffset + cursorRow2);
						// 重置界面
						scrollOffset = 0;
						cursorRow2 = 0;
						quantity = 1;
						// 返回到选择当前商品类型
						if (GameContext.inventory().weaponCount() == 0) {
							mode2 = 1;
						}
						MessageBox.show("  \u8d29\u5356\u6210\u529f  ");
						messageTimer = 30;
						break;
					case 2:
						// 处理出售
						itemId = GameContext.inventory().armorAt(
								scrollOffset + cursorRow2)[0];
						requiredGold = UnitTable.armorData(GameContext.inventory().armorAt(
								scrollOffset + cursorRow2)[0])[18] * quantity;
						onItemSold(tabIndex, itemId);
						GameContext.inventory()
								.addGold(requiredGold);
						GameContext.inventory()
								.removeArmor(scrollOffset + cursorRow2);
						// 重置界面
						scrollOffset = 0;
						cursorRow2 = 0;
						quantity = 1;
						// 返回到选择当前商品类型
						if (GameContext.inventory().armorCount() == 0) {
							mode2 = 1;
						}
						MessageBox.show("  \u8d29\u5356\u6210\u529f  ");
						messageTimer = 30;
						break;
					}
					MessageBox.setState(0);
					break;
				}
				break;
			}
			break;
		}
	}

	/**
	 * mode2 is held to 0 or 1 here. Confirming records it in curStage before the screen closes.
	 */
	private void handleMenuKey(int key) {

		if (MessageBox.getState() != 0)
			return;
		switch (key) {
		case -6:
		case -5:
		case 53:
			curStage = mode2;
			setSlideState(2);
			Game.resultCode = 0;
			break;
		case -2:
		case 56:
			if (mode2 < 1)mode2++;
			break;
		case -1:
		case 50:
			if (mode2 > 0)mode2--;
			break;
		}
	}

	/**
	 * Steps from tab in the given direction, skipping any slot whose unit is null or not
	 * available, and wraps 2 to 0 or 0 to 2. Callers must make sure at least one of the three
	 * units is usable, since the search has no other stop. It also sets currentPanel to the unit
	 * it lands on.
	 */
	private int selectTab(int direction, int tab) {

		if (direction == -1) {
			if (tab < 0)
				tab = 2;
			switch (tab) {
			case 0:
				if (GlobalState.primaryUnit == null
						|| !GlobalState.primaryUnit.available)
					return selectTab(direction, tab - 1);
				break;
			case 1:
				if (GlobalState.secondaryUnit == null
						|| !GlobalState.secondaryUnit.available)
					return selectTab(direction, tab - 1);
				break;
			case 2:
				if (GlobalState.tertiaryUnit == null
						|| !GlobalState.tertiaryUnit.available)
					return selectTab(direction, tab - 1);
				break;
			}
		} else {
			if (tab > 2)
				tab = 0;
			switch (tab) {
			case 0:
				if (GlobalState.primaryUnit == null
						|| !GlobalState.primaryUnit.available)
					return selectTab(direction, tab + 1);
				break;
			case 1:
				if (GlobalState.secondaryUnit == null
						|| !GlobalState.secondaryUnit.available)
					return selectTab(direction, tab + 1);
				break;
			case 2:
				if (GlobalState.tertiaryUnit == null
						|| !GlobalState.tertiaryUnit.available)
					return selectTab(direction, tab + 1);
				break;
			}
		}
		switch (tab) {
		case 0:
			currentPanel = GlobalState.primaryUnit;
			break;
		case 1:
			currentPanel = GlobalState.secondaryUnit;
			break;
		case 2:
			currentPanel = GlobalState.tertiaryUnit;
			break;
		}
		return tab;
	}

	/**
	 * Only 0, 1 and 2 change currentPanel. Any other value leaves it as it was.
	 */
	private void setTab(int tab) {

		switch (tab) {
		case 0:
			currentPanel = GlobalState.primaryUnit;
			break;
		case 1:
			currentPanel = GlobalState.secondaryUnit;
			break;
		case 2:
			currentPanel = GlobalState.tertiaryUnit;
			break;
		}
	}

}
