package unnamed;
import javax.microedition.lcdui.Image;
import mian.KeyHandler;

/**
 * This class handles menu keys. mode, selectedTab, subState and mode2 are static, so every
 * instance reads and changes the same menu state.
 */
public final class Assets implements KeyHandler {
    private static byte mode = 0;
    private static byte selectedTab = 0;
    private static byte subState = 0;
    private static byte mode2 = 0;
    private Image[] buttonImages;
    /**
     * The 18 values rise from 0 to 3 and fall back to 0. A pass through the whole array therefore
     * starts and ends at the same offset.
     */
    private byte[] bobOffsets = { 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1, 0 };
    private Image backgroundImage;
    private Image panelImage;
    public static Image[] columnIcons;
    private Image[] frames;
    private int subIndex = 0;
    private boolean confirmPending;
    private boolean cancelPending;
    private boolean itemUnusable = false;
    private int messageTimer = 0;
    private int tabIndex = 0;
    private int cursorRow2 = 0;
    private int scrollOffset = 0;
    private int confirmIndex = 0;
    private int barSlot = 0;
    private boolean hasChoice = false;
    private boolean hasTarget = false;
    private int pendingIndex = 0;

    /**
     * Any left or right key clears hasChoice, hasTarget and pendingIndex before the mode dispatch.
     * After that, only mode 0 with subState 6, mode2 2 and subIndex 0 reacts. The digit keys '2',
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
                        switch (mode2) {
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
                                            // The right soft key returns from the item list to the
                                            // tab list without resetting the cursor.
                                            case -7: {
                                                mode2 = 1;
                                                break;
                                            }
                                            case -6:
                                            case -5:
                                            case 53: {
                                                return;
                                            }
                                            // Moving left or right drops any pending confirm or
                                            // cancel flag.
                                            case -4:
                                            case 54: {
                                                this.confirmPending = false;
                                                this.cancelPending = false;
                                                return;
                                            }
                                            case -3:
                                            case 52: {
                                                this.confirmPending = false;
                                                this.cancelPending = false;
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
     * This handles a key for the current mode2 screen: 0 is the top menu, 1 the tab list, 2 the
     * item list, 3 the confirmation and 4 target selection. A labelled break and a plain break
     * followed by return both end the method, because nothing follows the outer switch.
     */
    private void handleKeyInState(final int key) {
        dispatch:
        switch (mode2) {
            case 0: {
                switch (key) {
                    case -7: {
                        this.closeMenu();
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: {
                        mode2 = 1;
                        this.setSlideState(3);
                        break dispatch;
                    }
                    case -4:
                    case 54: {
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
                        mode2 = 0;
                        this.setSlideState(3);
                        this.loadDetailForTab(this.tabIndex, 0);
                        // subState -1 matches none of the subState cases in onKeyEvent, so that
                        // method ignores keys until subState is set again.
                        Assets.subState = -1;
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: {
                        if (this.tabIndex != 3) {
                            mode2 = 2;
                            // The detail is loaded for the absolute row, which is scrollOffset +
                            // cursorRow2 and not the visible row alone.
                            this.loadDetailForTab(this.tabIndex, this.scrollOffset + this.cursorRow2);
                            this.setSlideState(3);
                            break dispatch;
                        }
                        break;
                    }
                    case -4:
                    case 54: {
                        // tabIndex wraps within 0 to 2. For example, right from 2 gives 0 and left
                        // from 0 gives 2.
                        ++this.tabIndex;
                        if (this.tabIndex > 2) {
                            this.tabIndex = 0;
                        }
                        // Cursor and scroll are reset because the new tab's list can be shorter
                        // than the old one, and a kept row could point past its end.
                        this.cursorRow2 = 0;
                        this.scrollOffset = 0;
                        this.loadDetailForTab(this.tabIndex, this.scrollOffset + this.cursorRow2);
                        break dispatch;
                    }
                    case -3:
                    case 52: {
                        --this.tabIndex;
                        if (this.tabIndex < 0) {
                            this.tabIndex = 2;
                        }
                        this.cursorRow2 = 0;
                        this.scrollOffset = 0;
                        this.loadDetailForTab(this.tabIndex, this.scrollOffset + this.cursorRow2);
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
                        mode2 = 1;
                        this.cursorRow2 = 0;
                        this.scrollOffset = 0;
                        this.setSlideState(3);
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: {
                        switch (this.tabIndex) {
                            case 0: {
                                // Only tab 0 opens the confirmation. An empty list ignores the
                                // key. The value stored in itemUnusable is read from column 1, the
                                // same column the use step later checks to decide between one
                                // member and the whole party.
                                if (GameContext.get().itemCount() != 0) {
                                    mode2 = 3;
                                    this.setSlideState(3);
                                    final int itemId = GameContext.get().slotEntry(this.scrollOffset + this.cursorRow2)[0];
                                    if (UnitTable.row(itemId)[1] != 1) {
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
                                // For example, with 8 items the cursor stops at row 4 and
                                // scrollOffset grows to 3, so 3 + 4 = 7 is the last index. With 3
                                // items the cursor stops at row 2 and the list never scrolls.
                                if (this.cursorRow2 < 4) {
                                    if (this.cursorRow2 < GameContext.get().itemCount() - 1) {
                                        ++this.cursorRow2;
                                    }
                                    break;
                                }
                                if (this.scrollOffset + this.cursorRow2 < GameContext.get().itemCount() - 1) {
                                    ++this.scrollOffset;
                                }
                                break;
                            }
                            case 1: {
                                if (this.cursorRow2 < 4) {
                                    if (this.cursorRow2 < GameContext.get().secondListCount() - 1) {
                                        ++this.cursorRow2;
                                    }
                                    break;
                                }
                                if (this.scrollOffset + this.cursorRow2 < GameContext.get().secondListCount() - 1) {
                                    ++this.scrollOffset;
                                }
                                break;
                            }
                            case 2: {
                                if (this.cursorRow2 < 4) {
                                    if (this.cursorRow2 < GameContext.get().thirdListCount() - 1) {
                                        ++this.cursorRow2;
                                    }
                                    break;
                                }
                                if (this.scrollOffset + this.cursorRow2 < GameContext.get().thirdListCount() - 1) {
                                    ++this.scrollOffset;
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // The detail view is reloaded after every move, so it always matches the
                        // row under the cursor.
                        this.loadDetailForTab(this.tabIndex, this.scrollOffset + this.cursorRow2);
                        break dispatch;
                    }
                    case -1:
                    case 50: {
                        // Moving up, the cursor first goes back to the top row. Only then does the
                        // list scroll back, so the absolute index never goes below 0.
                        if (this.cursorRow2 > 0) {
                            --this.cursorRow2;
                        } else if (this.scrollOffset > 0) {
                            --this.scrollOffset;
                        }
                        this.loadDetailForTab(this.tabIndex, this.scrollOffset + this.cursorRow2);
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
                        mode2 = 2;
                        this.confirmIndex = 0;
                        this.setSlideState(3);
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: {
                        // confirmIndex 0 continues to target selection and 1 backs out to the item
                        // list. Both paths leave confirmIndex at a value the next visit expects.
                        if (this.confirmIndex == 0) {
                            mode2 = 4;
                            this.setSlideState(3);
                            MessageBox.setBounds(88, 110, 140, 120);
                            MessageBox.setMode(3);
                            break dispatch;
                        }
                        mode2 = 2;
                        this.confirmIndex = 0;
                        this.setSlideState(3);
                        break dispatch;
                    }
                    case -2:
                    case 56: {
                        // With two choices, moving either way toggles confirmIndex between 0 and
                        // 1.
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
                        // Backing out resets barSlot so the next use starts with the primary
                        // member selected.
                        mode2 = 2;
                        this.confirmIndex = 0;
                        this.barSlot = 0;
                        this.setSlideState(3);
                        MessageBox.setMode(0);
                        break;
                    }
                    case -6:
                    case -5:
                    case 53: {
                        // The item is the entry under the cursor, at absolute index scrollOffset +
                        // cursorRow2 in the item list.
                        final int itemId = GameContext.get().slotEntry(this.scrollOffset + this.cursorRow2)[0];
                        GameUnit unit = null;
                        // barSlot is kept between 0 and 2, so exactly one of the three party
                        // members is chosen.
                        switch (this.barSlot) {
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
                        // Each check below shows the same message, sets messageTimer to 30 and
                        // returns before anything is applied or consumed. A refused item stays in
                        // the list.
                        switch (itemId) {
                            case 0:
                            case 1: {
                                // Ids 0 and 1 need hp below the maximum, ids 2 and 3 need mp below
                                // the maximum, and ids 4 and 18 are accepted only for a dead unit.
                                if (unit.hp == unit.maxHp()) {
                                    MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 2:
                            case 3: {
                                if (unit.mp == unit.maxMp()) {
                                    MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 4:
                            case 18: {
                                if (!unit.dead) {
                                    MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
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
                                    if (unit.unlocked && unit.hp != unit.maxHp()) {
                                        break;
                                    }
                                    if (slot == 5) {
                                        MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                        this.messageTimer = 30;
                                        return;
                                    }
                                    ++slot;
                                }
                                break;
                            }
                            case 7:
                            case 8: {
                                // This is the same scan as above, but it looks for an unlocked
                                // member whose mp is below the maximum.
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
                                    if (unit.unlocked && unit.mp != unit.maxMp()) {
                                        break;
                                    }
                                    if (slot == 5) {
                                        MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                        this.messageTimer = 30;
                                        return;
                                    }
                                    ++slot;
                                }
                                break;
                            }
                            case 9: {
                                // This is refused only when both hp and mp of the selected member
                                // are already full.
                                if (unit.mp == unit.maxMp() && unit.hp == unit.maxHp()) {
                                    MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 10: {
                                // This is the same scan, and it accepts a member who is missing
                                // either hp or mp.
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
                                    if (unit.unlocked && (unit.mp != unit.maxMp() || unit.hp != unit.maxHp())) {
                                        break;
                                    }
                                    if (slot == 5) {
                                        MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                        this.messageTimer = 30;
                                        return;
                                    }
                                    ++slot;
                                }
                                break;
                            }
                            case 11: {
                                if (unit.mp == unit.maxMp() && unit.hp == unit.maxHp()) {
                                    MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 12: {
                                for (int slot = 3; slot < 6 && (!unit.unlocked || unit.mp == unit.maxMp() && unit.hp == unit.maxHp()); ++slot) {
                                    if (slot == 5) {
                                        MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                        this.messageTimer = 30;
                                        return;
                                    }
                                }
                                break;
                            }
                            case 13: {
                                // Ids 13 to 16 each need their own bonus field to be above zero.
                                if (unit.bonusA <= 0) {
                                    MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 14: {
                                if (unit.bonusB <= 0) {
                                    MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 15: {
                                if (unit.bonusC <= 0) {
                                    MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 16: {
                                if (unit.bonusD <= 0) {
                                    MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            case 17: {
                                // Id 17 is allowed when any one of the four bonus fields is above
                                // zero.
                                if (unit.bonusD <= 0 && unit.bonusC <= 0 && unit.bonusA <= 0 && unit.bonusB <= 0) {
                                    MessageBox.show("\u65e0\u9700\u4f7f\u7528\u8be5\u7269\u54c1");
                                    this.messageTimer = 30;
                                    return;
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // Both branches of this switch return, so a confirmed use never runs on
                        // into the down key case below. An item whose row[4] is 22 is refused here
                        // with its own message, and nothing is consumed.
                        switch (UnitTable.row(itemId)[4]) {
                            case 22: {
                                MessageBox.show("\u65e0\u6cd5\u4f7f\u7528");
                                this.messageTimer = 30;
                                return;
                            }
                            default: {
                                MessageBox.show("\u4f7f\u7528\u6210\u529f");
                                this.messageTimer = 30;
                                // This effect switch uses the same row as the check above. Ids 9
                                // to 12 clear one bonus field each, and 46 clears all four.
                                final int[] row = UnitTable.row(itemId);
                                GameUnit target = null;
                                switch (this.barSlot) {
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
                                        target.bonusA = 0;
                                        break;
                                    }
                                    case 10: {
                                        target.bonusB = 0;
                                        break;
                                    }
                                    case 11: {
                                        target.bonusC = 0;
                                        break;
                                    }
                                    case 12: {
                                        target.bonusD = 0;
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
                                        // This refills hp and mp to the maximum for every member
                                        // that exists and is not dead. Dead members are left
                                        // alone.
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
                                        // The unit is marked alive before its hp and mp are set.
                                        target.setDead(false);
                                        target.setHp(hp);
                                        target.setMp(mp);
                                        break;
                                    }
                                    case 46: {
                                        target.bonusA = 0;
                                        target.bonusB = 0;
                                        target.bonusC = 0;
                                        target.bonusD = 0;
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
                                // The count is read before consuming so the code can tell whether
                                // the entry disappeared because its last unit was used. In that
                                // case the old row could point past the end or at a different
                                // entry, so the cursor and scroll go back to the top and the item
                                // list is shown again.
                                final int itemCount = GameContext.get().itemCount();
                                GameContext.get().consume(this.scrollOffset + this.cursorRow2, 1);
                                if (itemCount != GameContext.get().itemCount()) {
                                    this.scrollOffset = 0;
                                    this.cursorRow2 = 0;
                                    this.loadDetailForTab(this.tabIndex, this.scrollOffset + this.cursorRow2);
                                    mode2 = 2;
                                    this.confirmIndex = 0;
                                    this.barSlot = 0;
                                    this.setSlideState(3);
                                    MessageBox.setMode(0);
                                }
                                // If that was the last entry, return to the tab list, because the
                                // item list would have no row to show.
                                if (GameContext.get().itemCount() <= 0) {
                                    mode2 = 1;
                                    this.confirmIndex = 0;
                                    this.barSlot = 0;
                                    this.setSlideState(3);
                                    MessageBox.setMode(0);
                                    return;
                                }
                                // The entry is still there, so stay on target selection with the
                                // confirmation reset. This lets the same item be used again right
                                // away.
                                this.confirmIndex = 0;
                                this.setSlideState(3);
                                return;
                            }
                        }
                    }
                    case -2:
                    case 56: {
                        // barSlot cycles 0 to 2. A locked member is skipped by sending the same
                        // key again through handleKey, which moves one more slot. Slot 0 is never
                        // skipped, so a repeat through this branch stops there at the latest. For
                        // example, with both later members locked, pressing down from 0 goes to 1,
                        // is resent to 2, and is resent again to 0.
                        ++this.barSlot;
                        if (this.barSlot > 2) {
                            this.barSlot = 0;
                        }
                        switch (this.barSlot) {
                            case 0: {
                                break dispatch;
                            }
                            case 1: {
                                if (!GlobalState.secondaryUnit.unlocked) {
                                    this.handleKey(-2);
                                    break dispatch;
                                }
                                break;
                            }
                            case 2: {
                                if (!GlobalState.tertiaryUnit.unlocked) {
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
                        // This mirrors the down key. With the secondary member locked, pressing up
                        // from 2 lands on 1 and is resent, ending at 0.
                        --this.barSlot;
                        if (this.barSlot < 0) {
                            this.barSlot = 2;
                        }
                        switch (this.barSlot) {
                            case 0: {
                                break dispatch;
                            }
                            case 1: {
                                if (!GlobalState.secondaryUnit.unlocked) {
                                    this.handleKey(-1);
                                    break dispatch;
                                }
                                break;
                            }
                            case 2: {
                                if (!GlobalState.tertiaryUnit.unlocked) {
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
}
