/*
 * Plays short on-screen effects from a fixed table of 20 slots; each slot holds type, frame, x, y
 * and a random value, and -1 in the type column marks it free. addEffect fills the first free
 * slot. render draws every active slot, moves it one frame on and frees it after its last frame.
 * releaseIfIdle drops the lazily loaded sprites once no effect has been playing for a while.
 * clearEffects must run before the first addEffect, because a new table holds zeros, not -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 技能特效播放，空闲一段时间后释放精灵资源
 */
public final class SkillEffectManager {
    private AnimatedSprite dgjySprite;
    private AnimatedSprite magicSprite;
    private AnimatedSprite slashSprite;
    private AnimatedSprite strikeSprite;
    private AnimatedSprite burstSprite;

    private boolean releasePending = false;
    private int releaseCountdown = 0;

    // 动态效果列表，每条记录：[效果类型, 帧索引, X坐标, Y坐标, 随机值]
    private int[][] effects = new int[20][5];

    // 色带序列
    private int[][] bandWidths = {
            {0,0,1},
            {0,1,2},
            {1,2,3},
            {1,2,3},
            {0,1,2},
            {0,0,1}
    };

    /** 清空所有特效（置为 -1） */
    public final void clearEffects() {
        // Every column is set to -1, not only the type, so stale frames and coordinates are wiped
        // too.
        for (int i = 0; i < effects.length; i++) {
            for (int j = 0; j < 5; j++) {
                effects[i][j] = -1;
            }
        }
    }

    /** 在指定位置添加一个特效 */
    public final void addEffect(int type, int x, int y) {
        // Searches linearly for the first free slot. When all 20 slots are busy, the effect is
        // dropped with a console message and nothing else changes.
        for (int i = 0; i < effects.length; i++) {
            if (effects[i][0] == -1) {
                effects[i][0] = type;
                effects[i][1] = 0;
                effects[i][2] = x;
                effects[i][3] = y;
                // Column 4 gets a random value from MathUtil.random(2); render does not read
                // it.
                effects[i][4] = MathUtil.random(2);
                // A new effect cancels any pending release, so the sprites are not freed while it
                // plays. A release is scheduled again when some effect finishes.
                releasePending=false;
                return;
            }
        }
        System.out.println("列表已排满");
    }

    /** 渲染并播放所有动态特效 */
    public final void render(Graphics g) {
        // Each call advances every active effect by exactly one frame, so playback speed follows
        // how often render is called. Types with no case below, such as 4 or 9, stay in their slot
        // and are never drawn or freed.
        for (int i = 0; i < effects.length; i++) {
            if (effects[i][0] == -1) continue;

            switch (effects[i][0]) {
                // 精灵动画特效（dgjy0）
                case 0:
                case 1:
                case 10: {
                    // The sprite loads on first use, and again after releaseIfIdle has nulled it.
                    // Types 0, 1 and 10 share this sprite.
                    if (dgjySprite == null) {
                        dgjySprite = new AnimatedSprite("/magic/dgjy0.sprite", "/magic/dgjy0.png");
                    }
                    dgjySprite.setFrame(effects[i][1]);
                    dgjySprite.draw(g, effects[i][2], effects[i][3]);
                    effects[i][1]++;
                    // The frame index runs from 0 to getFrameCount()-1. After the last frame is
                    // drawn, the slot is freed and the release countdown restarts.
                    if (effects[i][1] > dgjySprite.getFrameCount() - 1) {
                        effects[i][1] = 0;
                        effects[i][0] = -1;
                        scheduleRelease();
                    }
                    break;
                }
                // 全屏色带特效（上下方向）
                case 2: {
                    // Draws six 176-wide rows centred on y: outer, middle and inner above, then
                    // inner, middle and outer below. At frame 2, widths {1,2,3} with y=100 give
                    // rows 94, 95-96, 97-99, 100-102, 103-104 and 105, twelve pixels in all. x is
                    // ignored.
                    g.setColor(9211);
                    g.fillRect(0,
                            effects[i][3] - bandWidths[effects[i][1]][2] - bandWidths[effects[i][1]][1] - bandWidths[effects[i][1]][0],
                            176, bandWidths[effects[i][1]][0]);
                    g.setColor(8228862);
                    g.fillRect(0,
                            effects[i][3] - bandWidths[effects[i][1]][2] - bandWidths[effects[i][1]][1],
                            176, bandWidths[effects[i][1]][1]);
                    // -1 has all of its low 24 bits set, which setColor reads as white.
                    g.setColor(-1);
                    g.fillRect(0,
                            effects[i][3] - bandWidths[effects[i][1]][2],
                            176, bandWidths[effects[i][1]][2]);
                    g.setColor(-1);
                    g.fillRect(0,
                            effects[i][3],
                            176, bandWidths[effects[i][1]][2]);
                    g.setColor(8228862);
                    g.fillRect(0,
                            effects[i][3] + bandWidths[effects[i][1]][2],
                            176, bandWidths[effects[i][1]][1]);
                    g.setColor(9211);
                    g.fillRect(0,
                            effects[i][3] + bandWidths[effects[i][1]][2] + bandWidths[effects[i][1]][1],
                            176, bandWidths[effects[i][1]][0]);
                    effects[i][1]++;
                    if (effects[i][1] > bandWidths.length - 1) {
                        effects[i][1] = 0;
                        effects[i][0] = -1;
                        scheduleRelease();
                    }
                    break;
                }
                // 全屏色带特效（左右方向）
                case 3: {
                    // Draws the same bands as type 2 turned vertical: full-height 220-pixel
                    // columns centred on x. y is ignored.
                    g.setColor(9211);
                    g.fillRect(effects[i][2] - bandWidths[effects[i][1]][2] - bandWidths[effects[i][1]][1] - bandWidths[effects[i][1]][0],
                            0, bandWidths[effects[i][1]][0], 220);
                    g.setColor(8228862);
                    g.fillRect(effects[i][2] - bandWidths[effects[i][1]][2] - bandWidths[effects[i][1]][1],
                            0, bandWidths[effects[i][1]][1], 220);
                    g.setColor(-1);
                    g.fillRect(effects[i][2] - bandWidths[effects[i][1]][2],
                            0, bandWidths[effects[i][1]][2], 220);
                    g.setColor(-1);
                    g.fillRect(effects[i][2],
                            0, bandWidths[effects[i][1]][2], 220);
                    g.setColor(8228862);
                    g.fillRect(effects[i][2] + bandWidths[effects[i][1]][2],
                            0, bandWidths[effects[i][1]][1], 220);
                    g.setColor(9211);
                    g.fillRect(effects[i][2] + bandWidths[effects[i][1]][2] + bandWidths[effects[i][1]][1],
                            0, bandWidths[effects[i][1]][0], 220);
                    effects[i][1]++;
                    if (effects[i][1] > bandWidths.length - 1) {
                        effects[i][1] = 0;
                        effects[i][0] = -1;
                        scheduleRelease();
                    }
                    break;
                }
                // 魔法特效（magic0）
                case 5:
                // Types 5 and 7 both draw the magic0 sprite and are handled identically here.
                case 7: {
                    if (magicSprite == null) {
                        magicSprite = new AnimatedSprite("/magic/magic0.sprite", "/magic/magic0.png");
                    }
                    magicSprite.setFrame(effects[i][1]);
                    magicSprite.draw(g, effects[i][2], effects[i][3]);
                    effects[i][1]++;
                    if (effects[i][1] > magicSprite.getFrameCount() - 1) {
                        effects[i][1] = 0;
                        effects[i][0] = -1;
                        scheduleRelease();
                    }
                    break;
                }
                // 攻击特效（aSk_5）
                case 6: {
                    if (slashSprite == null) {
                        slashSprite = new AnimatedSprite("/attack/aSk_5.sprite", "/attack/aSk_5.png");
                    }
                    slashSprite.setFrame(effects[i][1]);
                    slashSprite.draw(g, effects[i][2], effects[i][3]);
                    effects[i][1]++;
                    if (effects[i][1] > slashSprite.getFrameCount() - 1) {
                        effects[i][1] = 0;
                        effects[i][0] = -1;
                        scheduleRelease();
                    }
                    break;
                }
                // 攻击特效（aSk_12）
                case 8: {
                    if (strikeSprite == null) {
                        strikeSprite = new AnimatedSprite("/attack/aSk_12.sprite", "/attack/aSk_12.png");
                    }
                    strikeSprite.setFrame(effects[i][1]);
                    strikeSprite.draw(g, effects[i][2], effects[i][3]);
                    effects[i][1]++;
                    if (effects[i][1] > strikeSprite.getFrameCount() - 1) {
                        effects[i][1] = 0;
                        effects[i][0] = -1;
                        scheduleRelease();
                    }
                    break;
                }
                // 攻击特效（aSk_2）
                case 11: {
                    if (burstSprite == null) {
                        burstSprite = new AnimatedSprite("/attack/aSk_2.sprite", "/attack/aSk_2.png");
                    }
                    burstSprite.setFrame(effects[i][1]);
                    burstSprite.draw(g, effects[i][2], effects[i][3]);
                    effects[i][1]++;
                    if (effects[i][1] > burstSprite.getFrameCount() - 1) {
                        effects[i][1] = 0;
                        effects[i][0] = -1;
                        scheduleRelease();
                    }
                    break;
                }
            }
        }
    }

    /** 待释放状态标记开启，并重置倒计时 */
    private void scheduleRelease() {
        // Any finishing effect restarts the wait at 10, so the countdown is measured from the
        // latest finish.
        releasePending = true;
        releaseCountdown = 10;
    }

    /** 检查是否需要释放所有精灵资源 */
    public final void releaseIfIdle() {
        // The test uses the value before the decrement. After scheduleRelease sets 10, calls 1 to
        // 11 see 10 down to 0, and the twelfth call sees -1 and frees the sprites.
        if (!releasePending) return;
        if (releaseCountdown-- < 0) {
            for (int i = 0; i < effects.length; i++) {
                // If any slot is still active, the pending state is dropped without freeing
                // anything. The next effect to finish schedules a fresh countdown.
                if (effects[i][0] != -1) {
                    releasePending = false;
                    return;
                }
            }
            // 释放所有精灵
            dgjySprite = null;
            magicSprite = null;
            slashSprite = null;
            strikeSprite = null;
            burstSprite = null;
            releasePending = false;
        }
    }
}
