/*
 * Runs the title menu and its sub-screens as a small state machine keyed by the byte field state.
 * The sub-screens are the main menu, settings, two scrolling text pages, the exit and overwrite
 * prompts, the intro story pages, a stage picker and a loading screen with a progress bar. update
 * reads KeyInput.pressed and moves between states through setState, which lays out the text for
 * the target state before storing the new code. paint draws the current state and also steps the
 * small animation counters. onTimer drives the loading state: it loads one group of game resources
 * per tick into static fields of Game, builds the stage through initGameData, then switches the
 * canvas to the game screen.
 */
package unnamed;

import com.hf.base.GameCanvas;
import com.hf.base.GameMidlet;
import com.hf.base.RecordStoreSaver;
import com.hf.base.SoundManager;
import com.hf.base.Resources;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * State codes used by update, paint, onTimer and setState: 12 is the main menu, 0 to 5 are the
 * entries it selects, -3 is the story, -2 and -1 are in-game prompts, 125 is the overwrite prompt
 * and -127 is loading.
 */
public final class MenuScreen implements GameScreen {
    /**
     * Map index that initGameData passes to new StageData. A new game sets it to 13; loadMap
     * derives it from the stage cursor.
     */
    private static short mapId = 0;
    /**
     * Shared artwork. 0 is the menu background and 1 the bar under the label; 2 and 3 are the side
     * arrows; 4 to 9 are the labels for the six menu entries (images[cursor + 4]); 10 and 11 are
     * the empty and filled loading bars.
     */
    public static Image[] images = null;
    /**
     * Divisor for the loading percentage and for the bar fill. The tick that reaches 100 ends
     * loading, so the bar reads 100% when it completes.
     */
    private static short loadTotal = 100;
    /**
     * Position in this array is the state code that a menu selection enters, and the length of 6
     * drives the cursor wrap and the slide animation. paint measures the current string only for
     * the slide distance; the visible label is an image.
     */
    private final String[] menuItems = {"Chơi mới", "Tiếp tục trò chơi", "Cài đặt game", "Game giúp", "Giới thiệu về trò chơi", "Trong số các trò chơi"};
    /**
     * Left edge of the text block. setState sets it for states 3, 4, -3 and -1; other states
     * position their text inside paint.
     */
    private int textX;
    /**
     * Top edge of the text block, set by setState together with textX.
     */
    private int textY;
    /**
     * Vertical scroll of the help and about text. It is 0 or negative, and the up handler clamps
     * it back to 0.
     */
    private int scrollOffset = 0;
    /**
     * Its meaning depends on the state. In states 3 and 4 it holds the wrapped text height;
     * elsewhere it holds the visible height or equals contentHeight.
     */
    private int viewHeight;
    /**
     * Wrap width passed to TextUtil.wrap. Each text state computes it from Screen.width.
     */
    private int textWidth;
    /**
     * In states 3 and 4 this is the height of the text box; in the other text states it is the
     * wrapped text height. The scroll limits compare it with viewHeight.
     */
    private int contentHeight;
    /**
     * Lines wrapped for the current state. State 12 sets it to null, so only the text states may
     * read it.
     */
    private String[] textLines = null;
    /**
     * Meaning depends on the state: menu entry (0 to 5), settings row (0 to 2), story page, or
     * stage number in the picker.
     */
    public byte cursor;
    public byte state;
    /**
     * Static, so progress survives across screen instances. It is reset to 0 when loading
     * completes.
     */
    private static int loadProgress;
    /**
     * Shared counter. The menu slide counts it up from 0 after each move, and the stage picker
     * cycles it from 0 to 9 for the arrow bob.
     */
    private byte animFrame = 0;
    /**
     * Linear term of the slide distance in pixels per frame; see the worked example in paint.
     */
    private int slideStep = 1;
    /**
     * Direction of the menu label slide: 1 after moving up, -1 after moving down, 0 when the label
     * is at rest.
     */
    private byte slideDir = 0;
    /**
     * Quadratic term of the slide distance, so the label speeds up as it moves.
     */
    private int slideAccel = 3;
    /**
     * Arrow bob phase from 0 to 4. paint advances it once per frame and doubles it into a pixel
     * shift.
     */
    private byte slideOffset = 0;
    /**
     * Set once the first full load reaches 100. Later loads skip straight to tick 90 because the
     * resources are already in Game's statics.
     */
    private static boolean assetsLoaded = false;

    /**
     * setState(12) replaces the cursor with the previous state code when that code is a menu
     * index, and with 1 otherwise.
     */
    public final void reset() {
        this.cursor = 1;
        setState((byte) 12);
    }

    /**
     * Handles one frame of input for the current state. Cases that end in break fall to
     * setState(12) at the bottom and return to the menu; cases that return stay in their state.
     */
    public final void update() {
        switch (this.state) {
            // Intro story. The cursor counts pages, starting at 0 with text 17.
            case -3:
                switch (KeyInput.pressed) {
                    // Advances one page: cursor 1 shows text 18, 2 shows 19, 3 shows 20 and 4
                    // shows 21. When the cursor reaches 5, control falls through into the new-game
                    // reset below.
                    case 32:
                    case 16384:
                        this.cursor++;
                        if (this.cursor < 5) {
                            this.textLines = TextUtil.wrap(Screen.font, getInfoText(this.cursor + 17), this.textWidth);
                            return;
                        }
                        // past the last story page: start the new game
                    case 65536:
                        if (GameMidlet.gameCanvas != null) {
                            GameMidlet.gameCanvas.game = null;
                        }
                        Game.stageData = null;
                        Options.firstRun = false;
                        Game.dialog = null;
                        Npc.talkedIds = null;
                        Npc.talkedCount = 0;
                        // itemList4 is emptied but kept. The other item lists are not cleared
                        // here; onTimer recreates lists only where they are null.
                        if (Game.itemList4 != null) {
                            Game.itemList4.items.removeAllElements();
                        }
                        System.out.println("Empty kho\u1ea3n");
                        if (Item.placedItems != null) {
                            Item.placedItems.removeAllElements();
                        }
                        BattleState.battleUnits = null;
                        BattleState.battleTurn = 0;
                        BattleState.battleRound = 0;
                        QuestLog.quests = null;
                        QuestLog.lastCompleted = -1;
                        StageData.currentStage = 0;
                        Npc.npcGrid = null;
                        StageData.stageOffset = 0;
                        // Map 13 is the starting map. initGameData builds it at tick 90 because
                        // Game.stageData was cleared above.
                        mapId = 13;
                        // state is still -3 while setState runs, so the loading screen shows tip
                        // text 32 rather than a random one.
                        setState((byte) -127);
                        System.out.println("T\u1ea3i c\u00e1c tr\u00f2 ch\u01a1i \u0111\u1ec3 ho\u00e0n th\u00e0nh");
                        break;
                    default:
                        break;
                }
                return;
            // In-game prompt. Accepting switches to the game screen and opens dialog 23; the 65536
            // key goes to state 1, which resumes the running game.
            case -2:
                switch (KeyInput.pressed) {
                    case 32:
                    case 32768:
                        GameMidlet.gameCanvas.setScreen(GameCanvas.SCREEN_GAME);
                        Game.dialog.show((byte) 23, 0);
                        return;
                    case 65536:
                        setState((byte) 1);
                        break;
                    default:
                        break;
                }
                return;
            // Stage picker. The cursor is a stage number, and each move rewraps description text
            // cursor + 4.
            case -1:
                switch (KeyInput.pressed) {
                    case 16:
                    case 4096:
                        // Lower bound of 1: stage 0 cannot be picked.
                        this.cursor = this.cursor > 1 ? (byte) (this.cursor - 1) : this.cursor;
                        this.textLines = TextUtil.wrap(Screen.font, getInfoText(this.cursor + 4), this.textWidth);
                        return;
                    case 32:
                    case 16384:
                    case 32768:
                        GameMidlet.gameCanvas.setScreen(GameCanvas.SCREEN_GAME);
                        // Picks dialog 17 or 23 from the Game counters and the cursor.
                        if (Game.currentIndex < Game.totalCount && this.cursor > 0) {
                            Game.dialog.show((byte) 17, 0);
                            return;
                        }
                        Game.dialog.show((byte) 23, 0);
                        return;
                    case 64:
                    case 8192: {
                        // Upper bound is one past the current stage, limited to the last title
                        // frame. Example: currentStage 3 with 13 title frames gives a limit of 4;
                        // currentStage 12 gives 12.
                        int lastStage = StageData.currentStage + 1 < Resources.stageTitleFrames.length - 1 ? StageData.currentStage + 1 : Resources.stageTitleFrames.length - 1;
                        this.cursor = this.cursor < lastStage ? (byte) (this.cursor + 1) : this.cursor;
                        this.textLines = TextUtil.wrap(Screen.font, getInfoText(this.cursor + 4), this.textWidth);
                        return;
                    }
                    case 65536:
                        setState((byte) 1);
                        break;
                    default:
                        break;
                }
                return;
            // States 0 and 1 take no input here. setState moves on from them at once, or the game
            // screen takes over.
            case 0:
                return;
            case 1:
                return;
            case 2:
                // Settings, with three rows: 0 is volume, 1 is sound and 2 is vibration.
                switch (KeyInput.pressed) {
                    case 4:
                    case 1024:
                        // Wraps upward: row 0 goes to 2, and 2 goes to 1.
                        this.cursor = (byte) ((this.cursor - 1 + 3) % 3);
                        return;
                    case 16:
                    case 4096:
                        // Lowers the volume by one on row 0. On rows 1 and 2 both horizontal
                        // directions flip the same switch.
                        switch (this.cursor) {
                            case 0:
                                Game.soundManager.setVolume((byte) (Game.soundManager.getVolume() - 1));
                                return;
                            case 1:
                                SoundManager.setEnabled(!SoundManager.enable);
                                return;
                            case 2:
                                StageData.vibrationOn = !StageData.vibrationOn;
                                return;
                            default:
                                return;
                        }
                    case 64:
                    case 8192:
                        switch (this.cursor) {
                            case 0:
                                // Raises the volume by one; the range is left to
                                // SoundManager.setVolume.
                                Game.soundManager.setVolume((byte) (Game.soundManager.getVolume() + 1));
                                return;
                            case 1:
                                SoundManager.setEnabled(!SoundManager.enable);
                                return;
                            case 2:
                                StageData.vibrationOn = !StageData.vibrationOn;
                                return;
                            default:
                                return;
                        }
                    case 256:
                    case 2048:
                        // Wraps downward: row 2 goes to 0.
                        this.cursor = (byte) ((this.cursor + 1) % 3);
                        return;
                    case 32768:
                    case 65536:
                        setState((byte) 12);
                        return;
                    default:
                        break;
                }
                return;
            // Help text, scrolled 10 pixels per press.
            case 3:
                if (Game.isCancel()) {
                    setState((byte) 12);
                    return;
                }
                if (Game.isDown() || Game.isPageDown()) {
                    // When the text is shorter than the box, the offset stays 0. Otherwise it
                    // drops by 10, floored at box height minus text height. Example: box 240, text
                    // 400 gives a floor of -160, so -155 becomes -160 instead of -165.
                    this.scrollOffset = this.contentHeight > this.viewHeight ? 0 : this.scrollOffset - 10 > this.contentHeight - this.viewHeight ? this.scrollOffset - 10 : this.contentHeight - this.viewHeight;
                    return;
                } else if (Game.isUp() || Game.isPageUp()) {
                    // Scrolling up stops at 0, which is the top of the text.
                    this.scrollOffset = this.scrollOffset + 10 > 0 ? 0 : this.scrollOffset + 10;
                    return;
                } else {
                    return;
                }
            // About text. It scrolls like help; cancel reaches the break and returns to the menu.
            case 4:
                if (!Game.isCancel()) {
                    if (Game.isDown() || Game.isPageDown()) {
                        this.scrollOffset = this.contentHeight > this.viewHeight ? 0 : this.scrollOffset - 10 > this.contentHeight - this.viewHeight ? this.scrollOffset - 10 : this.contentHeight - this.viewHeight;
                        return;
                    } else if (Game.isUp() || Game.isPageUp()) {
                        this.scrollOffset = this.scrollOffset + 10 > 0 ? 0 : this.scrollOffset + 10;
                        return;
                    } else {
                        return;
                    }
                }
                break;
            // Exit prompt, drawn over the menu. 32768 shuts the MIDlet down with destroyApp
            // followed by notifyDestroyed; 65536 returns to the menu.
            case 5:
                switch (KeyInput.pressed) {
                    case 32768:
                        GameMidlet.instance.destroyApp(true);
                        GameMidlet.instance.notifyDestroyed();
                        return;
                    case 65536:
                        setState((byte) 12);
                        return;
                    default:
                        return;
                }
            // Main menu. Up and down wrap over the six entries and start the label slide that
            // paint animates.
            case 12: {
                int length = this.menuItems.length;
                if (KeyInput.pressed != 0) {
                    if (Game.isUp()) {
                        // Adding length before subtracting keeps the value non-negative: cursor 0
                        // becomes 5.
                        this.cursor = (byte) ((this.cursor + length - 1) % length);
                        this.slideDir = 1;
                        // Restarting animFrame makes paint begin the slide distance from 0.
                        this.animFrame = 0;
                        return;
                    }
                    if (Game.isDown()) {
                        this.cursor = (byte) ((this.cursor + 1) % length);
                        this.slideDir = -1;
                        this.animFrame = 0;
                        return;
                    }
                    if (Game.isSelect()) {
                        // The menu index is used directly as the state code.
                        setState(this.cursor);
                        // Entry 5 keeps its cursor because the exit prompt paints the menu behind
                        // it and needs the same label.
                        if (this.cursor != 5) {
                            this.cursor = 0;
                        }
                    }
                }
                return;
            }
            // Overwrite prompt, shown when a new game is started while a save exists in record
            // store 1.
            case 125:
                if (KeyInput.pressed == 32768) {
                    // Deletes the save and discards the running game, then plays the story. The
                    // story's skip or its end later clears the rest of the progress.
                    RecordStoreSaver saver = RecordStoreSaver.open(1);
                    saver.delete();
                    GameMidlet.gameCanvas.game = null;
                    setState((byte) -3);
                    return;
                }
                // Declining reaches setState(12) at the bottom.
                if (KeyInput.pressed == 65536) {
                    break;
                }
                return;
            default:
                return;
        }
        // Common exit for cases that break. Because state still holds the old code here, the menu
        // highlights the entry that was just left.
        setState((byte) 12);
    }

    /**
     * Turns the stage cursor into a map index. Stages 4, 8 and 12 map to maps 10, 11 and 12, and
     * the stages between them shift down. Examples: cursor 3 gives 3, 6 gives 5, 10 gives 8, 8
     * gives 11.
     */
    public final void loadMap() {
        if (this.cursor == 4) {
            mapId = 10;
        } else if (this.cursor == 8) {
            mapId = 11;
        } else if (this.cursor == 12) {
            mapId = 12;
        } else if (this.cursor > 8) {
            mapId = (short) (this.cursor - 2);
        } else if (this.cursor > 4) {
            mapId = (short) (this.cursor - 1);
        } else {
            mapId = (short) this.cursor;
        }
        GameMidlet.gameCanvas.initParticles();
        // Game.stageData is cleared before initGameData so that a new StageData is built for the
        // chosen mapId rather than the old one being kept.
        Item.placedItems.removeAllElements();
        Game.stageData = null;
        System.out.println("\u0111i\u1ec3m ki\u1ec3m tra \u0111\u01b0\u1ee3c thi\u1ebft l\u1eadp \u0111\u1ec3 \u0111i" + mapId);
        initGameData();
        System.out.println("T\u1ea3i b\u1ea3n \u0111\u1ed3 ho\u00e0n th\u00e0nh" + mapId);
        GameMidlet.gameCanvas.setScreen(GameCanvas.SCREEN_GAME);
        // Switches the screen first, then enters the newly built stage.
        StageData.enterStage(Game.stageData);
    }

    /**
     * Draws the current state. The menu, stage picker and help states also advance their animation
     * counters here, so the animation speed follows the frame rate.
     */
    public final void paint(Graphics graphics) {
        switch (this.state) {
            // Loading screen: the percentage and the progress bar reflect loadProgress, with a tip
            // text below.
            case -127: {
                graphics.setColor(0);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                int barWidth = images[11].getWidth();
                int centerX = Screen.width / 2;
                int barY = Screen.height - images[11].getHeight() - 60;
                graphics.setColor(16737894);
                graphics.drawImage(images[10], centerX, barY, Graphics.TOP | Graphics.HCENTER);
                // Percentage from the tick count. Example: loadProgress 45 of 100 shows 45.
                Screen.drawNumber(graphics, 100 * loadProgress / loadTotal, centerX, barY - 3, 5, Graphics.BOTTOM | Graphics.RIGHT);
                Screen.drawGlyph(graphics, centerX, barY - 3, 10, Graphics.BOTTOM | Graphics.LEFT);
                // Bar fill scales with progress. Example: a 120-pixel bar at 45 ticks fills 120 *
                // 45 / 100 = 54 pixels.
                int fillWidth = barWidth * loadProgress / loadTotal;
                // The clip starts at the bar's left edge (the image is drawn centred), so only the
                // filled part of images[11] shows over images[10].
                graphics.setClip(centerX - images[11].getWidth() / 2, barY, fillWidth, images[11].getHeight());
                graphics.drawImage(images[11], centerX, barY, Graphics.TOP | Graphics.HCENTER);
                // Tip text chosen by setState(-127), centred within textWidth and a third of the
                // way down the screen.
                Screen.drawText(graphics, this.textLines, (Screen.width - this.textWidth) / 2, Screen.height / 3, this.textWidth, this.contentHeight, 0);
                return;
            }
            // Story page: the wrapped text is centred vertically by setState, with a hint sprite
            // and a corner label.
            case -3:
                graphics.setColor(0);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                Screen.drawText(graphics, this.textLines, this.textX, this.textY, this.textWidth, this.contentHeight, 0);
                Screen.drawSprite(graphics, Screen.width / 2, Screen.height - 10 - Screen.font.getHeight(), Resources.hintFrames[2], Resources.hintImage, Graphics.BOTTOM | Graphics.HCENTER);
                graphics.setColor(10992113);
                graphics.drawString("B\u1ecf qua", Screen.width - 5, Screen.height - 5, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case -2:
                graphics.setColor(65280);
                graphics.drawString("Tr\u1ea3 v\u1ec1 vi\u1ec7c l\u00e0ng?", 10, 100, 0);
                return;
            // Stage picker: the background, the current stage image, bobbing arrows on both sides,
            // the title, a status badge, the description and two soft-key sprites.
            case -1: {
                graphics.setClip(0, 0, Screen.width, Screen.height);
                graphics.drawImage(Resources.stageImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
                // Cycles from 0 to 9, so each arrow moves inward by 0 to 18 pixels and then jumps
                // back.
                this.animFrame = (byte) ((this.animFrame + 1) % 10);
                int imageX = (Screen.width - Resources.stageImages[this.cursor].getWidth()) / 2;
                graphics.drawImage(Resources.stageImages[this.cursor], imageX, 8, 0);
                Screen.drawSprite(graphics, imageX + 20 - (this.animFrame << 1), 13, Resources.arrowFrames[12], Resources.arrowImage, Graphics.TOP | Graphics.LEFT);
                Screen.drawSprite(graphics, imageX - 20 + Resources.stageImages[this.cursor].getWidth() + (this.animFrame << 1), 13, Resources.arrowFrames[13],
                        Resources.arrowImage, Graphics.TOP | Graphics.RIGHT);
                graphics.setColor(16711680);
                Screen.drawSprite(graphics, Screen.width / 2, 13, Resources.stageTitleFrames[this.cursor], Resources.stageTitleImage, Graphics.TOP | Graphics.HCENTER);
                // Frame 0 marks a stage already reached (currentStage >= cursor); frame 1 marks
                // the one beyond it.
                int statusIndex = StageData.currentStage >= this.cursor ? 0 : 1;
                Screen.drawSprite(graphics, imageX + Resources.stageImages[this.cursor].getWidth(), 13 + Resources.stageImages[this.cursor].getHeight(),
                        Resources.stageStatusFrames[statusIndex], Resources.stageStatusImage, Graphics.BOTTOM | Graphics.RIGHT);
                // Width comes from the first wrapped line and height from viewHeight, which
                // setState sets from the space below the image.
                Screen.drawText(graphics, this.textLines, this.textX, this.textY, graphics.getFont().stringWidth(this.textLines[0]), this.viewHeight, this.scrollOffset);
                Screen.drawSprite(graphics, 5, Screen.height - 5, Resources.softKeyFrames[9], Resources.softKeyImage, Graphics.BOTTOM | Graphics.LEFT);
                Screen.drawSprite(graphics, Screen.width - 5, Screen.height - 5, Resources.softKeyFrames[11], Resources.softKeyImage, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            }
            // Settings: three rows centred as if there were four row heights, each a label on the
            // left of centre and a value on the right.
            case 2: {
                graphics.setColor(0);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                graphics.setColor(16777215);
                int centerX = Screen.width / 2;
                int rowHeight = Resources.optionFrames[23][3] + 2;
                // Vertical start. Example: a screen 320 high with rows of 20 gives (320 - 80) / 2
                // = 120.
                int top = (Screen.height - (rowHeight << 2)) / 2;
                // Moves the selection sprites down by cursor rows, plus half the height difference
                // between the pointer frame and a label frame.
                int cursorOffset = this.cursor * rowHeight + (Resources.settingFrames[11][3] - Resources.optionFrames[0][3]) / 2;
                Screen.drawSprite(graphics, centerX, top + cursorOffset, Resources.settingFrames[11], Resources.settingImage, Graphics.BOTTOM | Graphics.LEFT);
                Screen.drawSprite(graphics, centerX + Resources.optionFrames[0][2] / 2 + Resources.settingFrames[11][2], top + cursorOffset,
                        Resources.settingFrames[12], Resources.settingImage, Graphics.BOTTOM | Graphics.LEFT);
                // The selected row uses the alternate label frame; volume uses number style 2 when
                // selected and 5 otherwise.
                int levelLabel = this.cursor == 0 ? 24 : 23;
                Screen.drawSprite(graphics, centerX, top, Resources.optionFrames[levelLabel], Resources.optionImage, Graphics.BOTTOM | Graphics.RIGHT);
                int levelStyle = this.cursor == 0 ? 2 : 5;
                Screen.drawNumber(graphics, Game.soundManager.volume, centerX + 10 + Resources.settingFrames[11][2], top, levelStyle, Graphics.BOTTOM | Graphics.LEFT);
                int soundLabel = this.cursor == 1 ? 26 : 25;
                int soundY = top + rowHeight;
                Screen.drawSprite(graphics, centerX, soundY, Resources.optionFrames[soundLabel], Resources.optionImage, Graphics.BOTTOM | Graphics.RIGHT);
                // Frames 32 and 33 show the on and off values; adding 2 picks their highlighted
                // versions on the selected row.
                int soundValue = SoundManager.enable ? 32 : 33;
                int soundFrame = this.cursor == 1 ? soundValue + 2 : soundValue;
                Screen.drawSprite(graphics, centerX + 2 + Resources.settingFrames[11][2], soundY, Resources.optionFrames[soundFrame], Resources.optionImage, Graphics.BOTTOM | Graphics.LEFT);
                int vibrationLabel = this.cursor == 2 ? 46 : 45;
                int vibrationY = soundY + rowHeight;
                Screen.drawSprite(graphics, centerX, vibrationY, Resources.optionFrames[vibrationLabel], Resources.optionImage, Graphics.BOTTOM | Graphics.RIGHT);
                int vibrationValue = StageData.vibrationOn ? 32 : 33;
                int vibrationFrame = this.cursor == 2 ? vibrationValue + 2 : vibrationValue;
                Screen.drawSprite(graphics, centerX + 2 + Resources.settingFrames[11][2], vibrationY, Resources.optionFrames[vibrationFrame], Resources.optionImage, Graphics.BOTTOM | Graphics.LEFT);
                Screen.drawSprite(graphics, 0, Screen.height, Resources.softKeyFrames[9], Resources.softKeyImage, Graphics.BOTTOM | Graphics.LEFT);
                Screen.drawSprite(graphics, Screen.width, Screen.height, Resources.softKeyFrames[10], Resources.softKeyImage, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            }
            // Help page with scroll arrows that bob while more text lies above or below.
            case 3: {
                // Shared six-step counter. The bob is 4 * frameCount / 6, which gives 0, 0, 1, 2,
                // 2, 3 pixels.
                Game.frameCount = (Game.frameCount + 1) % 6;
                graphics.setColor(0);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                graphics.setColor(16776960);
                int centerX = Screen.width / 2;
                // A negative offset means text is hidden above, so the up arrow is shown.
                if (this.scrollOffset < 0) {
                    Screen.drawSprite(graphics, centerX, 10 - (2 * Game.frameCount << 1) / 6, Resources.scrollArrowFrames[0], Resources.scrollArrowImage, Graphics.TOP | Graphics.HCENTER);
                }
                // Shows the down arrow while the offset is above its floor of box height minus
                // text height.
                if (this.scrollOffset > this.contentHeight - this.viewHeight) {
                    Screen.drawSprite(graphics, centerX, Screen.height - 10 + (2 * Game.frameCount << 1) / 6, Resources.scrollArrowFrames[1], Resources.scrollArrowImage, Graphics.BOTTOM | Graphics.HCENTER);
                }
                Screen.drawText(graphics, this.textLines, this.textX, this.textY, this.textWidth, this.contentHeight, this.scrollOffset);
                graphics.setColor(10992113);
                graphics.drawString("Quay l\u1ea1i", Screen.width - 5, Screen.height - 5, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            }
            // About page: centred coloured text, with line-drawn triangles in place of the help
            // page's arrow sprites.
            case 4: {
                graphics.setColor(0);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                Screen.drawTextColored(graphics, this.textLines, Screen.width / 2, this.textY, this.textWidth, this.contentHeight, this.scrollOffset, 10992113, Graphics.TOP | Graphics.HCENTER);
                int centerX = Screen.width / 2;
                if (this.scrollOffset < 0) {
                    graphics.drawLine(centerX, 5, centerX - 5, 15);
                    graphics.drawLine(centerX, 5, centerX + 5, 15);
                    graphics.drawLine(centerX - 5, 15, centerX + 5, 15);
                }
                if (this.scrollOffset > this.contentHeight - this.viewHeight) {
                    int bottom = Screen.height - 5;
                    graphics.drawLine(centerX, bottom, centerX - 5, bottom - 10);
                    graphics.drawLine(centerX, bottom, centerX + 5, bottom - 10);
                    graphics.drawLine(centerX - 5, bottom - 10, centerX + 5, bottom - 10);
                }
                graphics.setColor(10992113);
                graphics.drawString("Quay l\u1ea1i", Screen.width - 5, Screen.height - 5, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            }
            // The exit prompt shares the menu drawing and adds its panel on top.
            case 5:
            case 12: {
                graphics.setColor(16776960);
                graphics.drawImage(images[0], 0, 0, 0);
                int labelWidth = graphics.getFont().stringWidth(this.menuItems[this.cursor]);
                // Centres the two arrows and the label box, whose width is taken from images[4],
                // between them.
                int barX = (Screen.width - (images[2].getWidth() << 1) - images[4].getWidth()) / 2;
                int barY = Screen.height - 50;
                graphics.drawImage(images[1], 0, barY, 0);
                int arrowY = barY + (images[1].getHeight() - images[2].getHeight()) / 2;
                // Each arrow shifts outward by 0, 2, 4, 6 or 8 pixels as slideOffset cycles.
                int arrowShift = this.slideOffset << 1;
                graphics.drawImage(images[2], barX - arrowShift, arrowY, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(images[3], arrowShift + barX + images[2].getWidth() + images[4].getWidth(), arrowY, Graphics.TOP | Graphics.LEFT);
                this.slideOffset = (byte) ((this.slideOffset + 1) % 5);
                int labelX = barX + images[2].getWidth();
                // Clips to the label box so that sliding labels are cut off at its edges.
                graphics.setClip(labelX, arrowY, images[4].getWidth(), images[4].getHeight());
                if (this.slideDir != 0) {
                    this.animFrame++;
                    // During the slide, the entry that was just left is found by stepping back
                    // against the move.
                    int nextIndex = (this.cursor + this.slideDir + this.menuItems.length) % this.menuItems.length;
                    // Distance after f frames with the defaults is 3f²/2 + f: frames 1 to 4 give
                    // 2, 8, 16 and 28 pixels, capped at the text width.
                    int distance = this.slideAccel * this.animFrame * this.animFrame / 2 + this.slideStep * this.animFrame;
                    int slide = distance > labelWidth ? labelWidth : distance;
                    // The old label slides out in the direction of slideDir.
                    graphics.drawImage(images[nextIndex + 4], labelX + slide * this.slideDir, arrowY, Graphics.TOP | Graphics.LEFT);
                    // The new label enters from the opposite side, trailing the old one by
                    // labelWidth + 4 pixels.
                    graphics.drawImage(images[this.cursor + 4], labelX + (slide - labelWidth - 4) * this.slideDir, arrowY, Graphics.TOP | Graphics.LEFT);
                    // The slide ends once the new label is within 4 pixels of its rest place; the
                    // next frame draws it static.
                    if (slide + 4 >= labelWidth) {
                        this.slideDir = 0;
                    }
                } else {
                    graphics.drawImage(images[this.cursor + 4], labelX, arrowY, Graphics.TOP | Graphics.LEFT);
                }
                if (this.state == 5) {
                    short[] leftKey = Resources.softKeyFrames[9];
                    short[] rightKey = Resources.softKeyFrames[11];
                    int panelWidth = Screen.width * 3 / 4;
                    // Panel height is the text lines plus two spare lines plus the soft-key sprite
                    // height, so the key sprites fit under the text.
                    int panelHeight = (this.textLines.length + 2) * Screen.font.getHeight() + leftKey[3];
                    int panelX = Screen.width - panelWidth >> 1;
                    int panelY = Screen.height - panelHeight >> 1;
                    Screen.drawPanel(graphics, panelX, panelY, panelWidth, panelHeight);
                    graphics.setClip(panelX, panelY, panelWidth, panelHeight);
                    Screen.drawText(graphics, this.textLines, panelX + 5, panelY + 5, panelWidth, panelHeight, 0);
                    Screen.drawSprite(graphics, panelX + 5, panelY - 5 + panelHeight, leftKey, Resources.softKeyImage, Graphics.BOTTOM | Graphics.LEFT);
                    Screen.drawSprite(graphics, panelX + panelWidth - 5, panelY - 5 + panelHeight, rightKey, Resources.softKeyImage, Graphics.BOTTOM | Graphics.RIGHT);
                    return;
                }
                break;
            }
            // Overwrite prompt with the two choice labels in the lower corners.
            case 125: {
                graphics.setColor(0);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                graphics.setColor(16777215);
                // Centred using the width of the first line only.
                int textLeft = (Screen.width - Screen.font.stringWidth(this.textLines[0])) / 2;
                Screen.drawText(graphics, this.textLines, textLeft, (Screen.height - this.contentHeight) / 2, this.textWidth, this.contentHeight, 0);
                graphics.drawString("L\u00e0", 10, Screen.height - 10, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawString("Kh\u00f4ng c\u00f3", Screen.width - 10, Screen.height - 10, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Timer tick. Only the loading state acts on it, advancing one tick per call.
     */
    public final void onTimer(long time) {
        switch (this.state) {
            case -127:
                // Ticks are counted from 1; the first load runs every step from 1 to 100.
                loadProgress++;
                // After the first completed load, the first tick jumps to 90. The loads below are
                // skipped, and only initGameData and the final switch run.
                if (assetsLoaded && loadProgress < 90) {
                    loadProgress = 90;
                }
                // each tick loads one group of resources
                switch (loadProgress) {
                    // Each load is caught on its own, so a failed file leaves its Game field
                    // unchanged and loading goes on.
                    case 4:
                        loadRoleData();
                        break;
                    case 5:
                        try {
                            Game.bossSprite1 = ResourceLoader.load("/enemy/boss1.anu", false, Resources.resourceFlag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        try {
                            Game.bossSprite2 = ResourceLoader.load("/enemy/boss2.anu", false, Resources.resourceFlag());
                            Game.explosionSprite = ResourceLoader.load("/zhadan/cao.anu", false, Resources.resourceFlag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        try {
                            Game.bossSprite3 = ResourceLoader.load("/enemy/boss3.anu", false, Resources.resourceFlag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9:
                        break;
                    case 12:
                        break;
                    case 15:
                        break;
                    case 20:
                        try {
                            Game.bombSprite = ResourceLoader.load("/zhadan/zhadan.anu", false, Resources.resourceFlag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 23:
                        try {
                            Game.enemySprite1 = ResourceLoader.load("/enemy/enemy1.anu", false, Resources.resourceFlag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 24:
                        try {
                            Game.enemySprite2 = ResourceLoader.load("/enemy/enemy2.anu", false, Resources.resourceFlag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 25:
                        try {
                            Game.enemySprite3 = ResourceLoader.load("/enemy/enemy3.anu", false, Resources.resourceFlag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 26:
                        try {
                            Game.enemySprite4 = ResourceLoader.load("/enemy/enemy4.anu", false, Resources.resourceFlag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 27:
                        try {
                            Game.enemySprite5 = ResourceLoader.load("/enemy/enemy5.anu", false, Resources.resourceFlag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 28:
                        try {
                            Game.enemySprite6 = ResourceLoader.load("/enemy/enemy6.anu", false, Resources.resourceFlag());
                            Game.enemySprite7 = ResourceLoader.load("/enemy/enemy7.anu", false, Resources.resourceFlag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Creates each item list only when it is missing, so lists that already hold
                    // items survive a reload.
                    case 30:
                        if (Game.itemList2 == null) {
                            Game.itemList2 = new ItemList((byte) 2);
                        }
                        if (Game.itemList0 == null) {
                            Game.itemList0 = new ItemList((byte) 0);
                        }
                        if (Game.itemList1 == null) {
                            Game.itemList1 = new ItemList((byte) 1);
                        }
                        if (Game.itemList3 == null) {
                            Game.itemList3 = new ItemList((byte) 3);
                        }
                        if (Game.itemList4 == null) {
                            Game.itemList4 = new ItemList((byte) 4);
                        }
                        if (Game.itemList6 == null) {
                            Game.itemList6 = new ItemList((byte) 6);
                        }
                        if (Game.itemList5 == null) {
                            Game.itemList5 = new ItemList((byte) 5);
                        }
                        break;
                    // The map data must be loaded before tick 90, because initGameData builds its
                    // sprites from Game.mapData.
                    case 70:
                        try {
                            Game.mapData = ResourceLoader.load("/map0/CunZhuang.anu", false, Resources.resourceFlag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Builds the sprites and the stage for mapId, then asks for a garbage
                    // collection after the loading burst.
                    case 90:
                        initGameData();
                        System.gc();
                        break;
                    // Completes loading: resets the counter for the next load, hands over to the
                    // game screen and marks the assets as loaded.
                    case 100:
                        loadProgress = 0;
                        GameMidlet.gameCanvas.setScreen(GameCanvas.SCREEN_GAME);
                        assetsLoaded = true;
                        break;
                    default:
                        break;
                }
                break;
            case 0:
                break;
            default:
                break;
        }
    }

    public static void saveMenu() {
        try {
            System.out.println("Menu l\u01b0u th\u00e0nh c\u00f4ng");
        } catch (Exception e) {
            System.out.println("Menu \u0111\u1ec3 l\u01b0u c\u00e1c l\u1ed7i" + e);
        }
    }

    /**
     * Creates the two StageData sprites on first use and a StageData for mapId when none exists.
     * Callers that want a new stage must set Game.stageData to null first.
     */
    private static void initGameData() {
        if (StageData.shadowSprite == null) {
            StageData.shadowSprite = new Sprite(Game.mapData, 0, 0);
            StageData.shadowSprite.setAction(4);
            StageData.shadowSprite.setFrame(0);
        }
        if (StageData.cursorSprite == null) {
            StageData.cursorSprite = new Sprite(Game.mapData, 0, 0);
            StageData.cursorSprite.setAction(4);
            StageData.cursorSprite.setFlip(1);
        }
        if (Game.stageData == null) {
            System.out.println("Hi\u1ec7n t\u1ea1i" + mapId);
            Game.stageData = new StageData(mapId);
        }
    }

    /**
     * Loads the player role data into Game.roleData. On failure it prints the stack trace and
     * keeps the old value.
     */
    private static void loadRoleData() {
        try {
            Game.roleData = ResourceLoader.load("/role/role.anu", false, Resources.resourceFlag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the layout and text for newState, then stores it. Cases 0 and 1 may redirect to
     * another state and return early. Until the last line, this.state still holds the previous
     * state, which case -127 and case 12 read.
     */
    public final void setState(byte newState) {
        // Every call, including nested redirects, requests flash 8 from the canvas.
        GameCanvas.setFlash((byte) 8);
        switch (newState) {
            case -127: {
                // Loads record store 2 into the canvas before the game resources load.
                RecordStoreSaver saver = RecordStoreSaver.open(2);
                saver.load(GameMidlet.gameCanvas);
                int textId;
                if (this.state == -3) {
                    // After the story, tip 32 is always shown. Otherwise the tip is random: the
                    // absolute value of nextInt() % 11 lies between 0 and 10, so the id lies
                    // between 22 and 32.
                    textId = 32;
                } else {
                    textId = Math.abs(GameCanvas.random.nextInt() % 11) + 22;
                }
                this.textWidth = Screen.width - 20;
                this.textLines = TextUtil.wrap(Screen.font, getInfoText(textId), this.textWidth);
                this.contentHeight = Screen.font.getHeight() * this.textLines.length;
                break;
            }
            // Story start: page 0 with text 17, centred both ways on the screen.
            case -3:
                this.cursor = 0;
                this.textWidth = Screen.width - 20;
                this.textX = (Screen.width - this.textWidth) / 2;
                this.textLines = TextUtil.wrap(Screen.font, getInfoText(17), this.textWidth);
                this.contentHeight = Screen.font.getHeight() * this.textLines.length;
                this.viewHeight = this.contentHeight;
                this.textY = (Screen.height - this.contentHeight) / 2;
                break;
            case -2:
                this.cursor = 0;
                break;
            // Stage picker opens one past the furthest stage reached. Example: currentStage 3
            // gives 4, 0 gives 1, and 15 is capped at 12.
            case -1:
                this.cursor = StageData.currentStage > 0 ? (byte) (StageData.currentStage + 1) : (byte) 1;
                this.cursor = this.cursor > 12 ? (byte) 12 : this.cursor;
                this.textX = (Screen.width - Resources.stageImages[1].getWidth()) / 2;
                this.textY = 8 + Resources.stageImages[1].getHeight();
                // Text width matches the stage image width, since textX centres that image.
                this.textWidth = Screen.width - (this.textX << 1);
                // Stage 1 to 12 descriptions are texts 5 to 16.
                this.textLines = TextUtil.wrap(Screen.font, getInfoText(4 + this.cursor), this.textWidth);
                this.viewHeight = Screen.height - 10 - this.textY;
                break;
            case 0: {
                RecordStoreSaver saver = RecordStoreSaver.open(1);
                // With an existing save, confirmation screen 125 is shown first; without one, the
                // story starts directly. The early return keeps the last line of setState from
                // replacing the nested state with 0.
                if (saver.getRecordCount() > 0) {
                    setState((byte) 125);
                    return;
                }
                setState((byte) -3);
                return;
            }
            case 1: {
                // A running game is resumed directly; the state still becomes 1, which update
                // leaves idle.
                if (GameMidlet.gameCanvas.game != null) {
                    GameMidlet.gameCanvas.setScreen(GameCanvas.SCREEN_GAME);
                    break;
                }
                // Without a running game, a save leads to loading and no save leads to the story.
                RecordStoreSaver saver = RecordStoreSaver.open(1);
                if (saver.getRecordCount() > 0) {
                    setState((byte) -127);
                    return;
                }
                setState((byte) -3);
                return;
            }
            case 3:
                this.textX = 10;
                this.textY = Screen.height / 8;
                this.textWidth = Screen.width - (this.textX << 1);
                // Box height and text height are stored crosswise here, matching the scroll checks
                // in update and paint.
                this.contentHeight = Screen.height - (this.textY << 1);
                this.textLines = TextUtil.wrap(Screen.font, getInfoText(4), this.textWidth);
                this.viewHeight = this.textLines.length * Screen.font.getHeight();
                break;
            case 4:
                this.textX = 10;
                this.textY = Screen.height / 8;
                this.textWidth = Screen.width - (this.textX << 1);
                this.contentHeight = Screen.height - (this.textY << 1);
                // The about text uses id 3 and the help text id 4.
                this.textLines = TextUtil.wrap(Screen.font, getInfoText(3), this.textWidth);
                this.viewHeight = this.textLines.length * Screen.font.getHeight();
                break;
            case 5:
                // Wraps 10 pixels narrower than the three-quarter-width panel, which paint insets
                // by 5 on each side.
                this.textWidth = Screen.width * 3 / 4 - 10;
                this.textLines = TextUtil.wrap(Screen.font, "B\u1ea1n c\u00f3 mu\u1ed1n b\u1ecf cu\u1ed9c ch\u01a1i?", this.textWidth);
                this.contentHeight = this.textLines.length * Screen.font.getHeight();
                this.viewHeight = this.contentHeight;
                break;
            // Clears the text layout so that no scroll or text from the previous page carries
            // over.
            case 12:
                this.textLines = null;
                this.contentHeight = 0;
                this.textWidth = 0;
                this.viewHeight = 0;
                this.scrollOffset = 0;
                // highlight the menu item of the screen we are coming back from
                this.cursor = this.state;
                // A state code that is a menu index stays highlighted. Example: leaving settings
                // (2) highlights entry 2, while leaving the story (-3) or the prompt (125) falls
                // back to 1.
                if (this.cursor >= 0 && this.cursor < this.menuItems.length) {
                    break;
                }
                this.cursor = 1;
                break;
            case 125:
                this.textWidth = Screen.width - 20;
                this.textLines = TextUtil.wrap(Screen.font, getInfoText(50), this.textWidth);
                this.viewHeight = Screen.font.getHeight() * this.textLines.length;
                this.contentHeight = this.viewHeight;
                break;
            default:
                break;
        }
        // Stored last, so update and paint see the new state only after its layout is ready.
        this.state = newState;
    }

    /**
     * Returns the text for an id, or null for ids with no entry. The ids in use are 3 and 4 for
     * about and help, 5 to 16 for stage descriptions, 17 to 21 for story pages, 22 to 32 for
     * loading tips and 50 for the overwrite prompt.
     */
    public static String getInfoText(int i) {
        switch (i) {
            case 3:
                return "T\u00ean Game:  Dark t\u00e2m h\u1ed3n \u00e2m nh\u1ea1c c\u1ee7a th\u1ecb tr\u1ea5n Redemption. Vi\u1ec7t ho\u00e1 by Translator. Wapsite: http://wap.example. Li\u00ean h\u1ec7: translator@mail.example.";
            case 4:
                return "Game Keys: 2 ph\u00edm l\u00ean nh\u1ea3y quan tr\u1ecdng \u0111\u1ec3 2 +2 nh\u1ea3y l\u00ean 2-1 ph\u00edm \u0111\u1ec3 chuy\u1ec3n \u0111\u1ebfn b\u00ean tr\u00e1i c\u1ee7a n\u00fat b\u00ean tr\u00e1i \n 1 + 1 2 3 ph\u00edm b\u00ean ph\u1ea3i B\u01b0\u1edbc nh\u1ea3y 3 2 3 ph\u00edm nh\u1ea3y sang b\u00ean ph\u1ea3i \n 4-6 ph\u00edm \u0111\u1ec3 di chuy\u1ec3n sang tr\u00e1i sang ph\u1ea3i \u0111\u1ec3 di chuy\u1ec3n \u0111\u1ebfn 5 t\u1ea5n / 7 \u0111\u1ec3 x\u00e1c \u0111\u1ecbnh c\u00e1c k\u1ef9 n\u0103ng c\u1ee7a h\u1ecd ph\u00edm t\u1eaft t\u1edbi 9 ph\u00edm t\u1eaft k\u1ef9 n\u0103ng v\u0169 kh\u00ed tr\u1ecdng \u0111i\u1ec3m s\u1eed d\u1ee5ng ma t\u00fay \u0111\u1ecf \n * \n # ph\u00edm t\u1eaft s\u1eed d\u1ee5ng ma t\u00fay xanh ph\u00edm t\u1eaft \u0111\u1ebfn 0 Xem m\u1ed9t b\u1ea3n \u0111\u1ed3 nh\u1ecf \n";
            case 5:
                return "Tr\u01b0\u1edbc khi phun tr\u00e0o c\u1ee7a n\u00fai l\u1eeda nh\u01b0 tuy\u1ec7t v\u1ecdng \u0111\u1ec3 tu\u00f4n ra t\u1ee9c gi\u1eadn, k\u00e9o d\u00e0i b\u1ea5t h\u1ee3p l\u00fd con dao g\u1ea7n nh\u1ea5t \u0111\u1ed3ng";
            case 6:
                return "Demon gi\u1ed1ng s\u00e2u v\u00e0o tr\u00e1i tim \u0111\u00e3 \u0111\u01b0\u1ee3c ng\u01b0\u1eddi d\u00e2n \u1ed5 qu\u1ef7 v\u00e0o v\u1ef1c th\u1eb3m c\u1ee7a c\u00e1i \u00e1c. Nh\u1eefng ng\u01b0\u1eddi ph\u1ea1m t\u1ed9i \u00e1c gh\u00ea t\u1edfm kh\u00f4ng th\u1ec3 tho\u00e1t kh\u1ecfi c\u00f4ng l\u00fd, trong s\u1ea1ch!";
            case 7:
                return "Khi m\u1ecdi ng\u01b0\u1eddi b\u1ecb l\u1ea1c trong nh\u1eefng th\u00fa vui khi\u00eau d\u00e2m \u0111\u1ec3 t\u1eadn h\u01b0\u1edfng s\u00e2u gi\u1ea3i tho\u00e1t cho c\u01a1 th\u1ec3 g\u00e2y ra b\u1edfi th\u1eddi gian ch\u1edd cho h\u1ecd s\u1ebd \u0111\u01b0\u1ee3c c\u00e1c l\u00e3o h\u00f3a nhanh ch\u00f3ng v\u00e0 c\u00e1i ch\u1ebft";
            case 8:
                return "Abyss ch\u00faa nh\u00e0 l\u00e3nh \u0111\u1ea1o v\u00e0 m\u1ed9t trong t\u00e1m, c\u00e1c nh\u00e0 l\u00e3nh \u0111\u1ea1o tinh th\u1ea7n c\u1ee7a t\u1ea5t c\u1ea3 c\u00e1c tham \u0103n. s\u1edf th\u00edch \u0111\u01b0\u1ee3c y\u00eau th\u00edch nh\u1ea5t l\u00e0 thi\u1ec7t m\u1ea1ng v\u00e0 c\u00f3 th\u1ec3 nh\u00ecn th\u1ea5y sinh h\u1ecdc nu\u00f4i s\u1ed1ng gia \u0111\u00ecnh c\u1ee7a h\u1ecd!";
            case 9:
                return "M\u1ed9t khi c\u00e1c \u0111\u1ee9c tin thu\u1ea7n th\u00e0nh nh\u1ea5t, nh\u01b0ng b\u00e2y gi\u1edd n\u00f3 v\u00e0 \u0111i\u1ec1u tr\u1ecb c\u00e1c \u0111\u1ecba x\u1ec9 v\u00e0o \u00f4m c\u1ee7a c\u00e1i \u00e1c, s\u1eb5n s\u00e0ng \u0111\u1ec3 tr\u1edf th\u00e0nh c\u00f4ng ch\u1ee9c c\u1ee7a ma qu\u1ef7, h\u1ecd s\u1ebd b\u1ecb tr\u1eebng ph\u1ea1t.";
            case 10:
                return "Theo \u0111u\u1ed5i ti\u1ec1n b\u1ea1c v\u00e0 quy\u1ec1n \u0111\u1ed1i v\u1edbi c\u1ea5p tr\u00ean, nh\u01b0ng sau \u0111\u00f3 nh\u1eafm m\u1eaft l\u00e0m ng\u01a1 cho nh\u1eefng ng\u01b0\u1eddi ngh\u00e8o, h\u1ecd \u0111ang \u0111i \u0111\u1ebfn k\u1ebft th\u00fac s\u1ebd kh\u00f4ng c\u00f3 g\u00ec!";
            case 11:
                return "L\u00e0 m\u1ed9t tham \u0103n, kh\u00f4ng ng\u1eebng nu\u1ed1t th\u1ee9c \u0103n ph\u00eda tr\u01b0\u1edbc, mong mu\u1ed1n \u0111\u01b0\u1ee3c \u0103n c\u1ea3 l\u01b0\u01a1ng th\u1ef1c th\u1ebf gi\u1edbi, nh\u01b0ng k\u1ebft qu\u1ea3 cu\u1ed1i c\u00f9ng v\u00e0 tham \u0103n nh\u01b0 gastroschisis ch\u1ebft";
            case 12:
                return "Abyss ch\u00faa nh\u00e0 l\u00e3nh \u0111\u1ea1o v\u00e0 m\u1ed9t trong t\u00e1m, ngu\u1ed3n g\u1ed1c c\u1ee7a ham mu\u1ed1n t\u1ea5t c\u1ea3. T\u00ecnh y\u00eau l\u00e0 ng\u01b0\u1eddi \u0111\u00e0n \u00f4ng l\u1edbn nh\u1ea5t cu\u1ed9n \u0111u\u00f4i v\u00e0 sau \u0111\u00f3 h\u00fat m\u00e1u c\u1ee7a m\u1ef9 c\u1ee7a m\u00ecnh!";
            case 13:
                return "Khi m\u1ecdi ng\u01b0\u1eddi lang thang trong cu\u1ed9c xung \u0111\u1ed9t, \u0111\u1eb7t c\u00e2u h\u1ecfi v\u1ec1 \u0111\u1ee9c tin c\u1ee7a c\u00f4ng l\u00fd, l\u00e0 \u00e1c ngo\u1ea1i \u0111\u1ea1o s\u1ebd m\u1edf r\u1ed9ng m\u00f3ng vu\u1ed1t \u00e1c c\u1ee7a m\u00ecnh, n\u00f3 s\u1ebd k\u00e9o v\u00e0o b\u00f3ng t\u1ed1i v\u00f4 t\u1eadn ... ...";
            case 14:
                return "Anh trai sinh \u0111\u00f4i c\u1ee7a s\u1ef1 gi\u1eadn d\u1eef, khi s\u1ef1 gi\u1eadn d\u1eef trong \u0111i\u1ec3m quan tr\u1ecdng khi \u0111\u01b0\u1ee3c sinh ra b\u1ea1o l\u1ef1c";
            case 15:
                return "C\u00e1c l\u1ed1i v\u00e0o \u0111\u1ecba ng\u1ee5c, linh h\u1ed3n c\u1ee7a phi\u00ean t\u00f2a di\u1ec5n ra t\u1ed9i nh\u00e2n. Milos do b\u1ea3o v\u1ec7 nh\u00e0 vua c\u1ee7a \u0111\u1ecba ng\u1ee5c, t\u00e1c \u0111\u1ed9ng c\u1ee7a c\u00e1c b\u1ea1o ch\u00faa, \u1edf \u0111\u00e2y c\u00f3 nhi\u1ec1u linh h\u1ed3n lang thang c\u1ee7a c\u00e1i \u00e1c";
            case 16:
                return "Ch\u00faa t\u1ec3 c\u1ee7a nh\u1eefng t\u00e1m th\u1ee7 l\u0129nh v\u1ef1c th\u1eb3m, m\u1ed9t trong nh\u1eefng ng\u1ecdn n\u00fai kh\u1ed5ng l\u1ed3. T\u00ecnh y\u00eau l\u00e0 k\u1ebb th\u00f9 l\u1edbn nh\u1ea5t c\u1ee7a s\u1ef1 t\u00e0n \u00e1c trong tay \u00f4ng v\u00e0 sau \u0111\u00f3 \u0111\u00e8 b\u1eb9p!";
            case 17:
                return "K\u1ec3 t\u1eeb khi th\u00e0nh l\u1eadp c\u1ee7a \u0111\u1ea5t li\u1ec1n, c\u00e1c th\u1ea7n c\u1ee7a \u00e1nh s\u00e1ng v\u00e0 b\u00f3ng t\u1ed1i c\u1ee7a Thi\u00ean Ch\u00faa l\u00e0 b\u1ea3o v\u1ec7 ng\u00e0y v\u00e0 \u0111\u00eam \u1edf ng\u01b0\u1eddi, v\u00e0 con ng\u01b0\u1eddi c\u0169ng tin v\u00e0o b\u00f3ng t\u1ed1i v\u00e0 \u00e1nh s\u00e1ng hy v\u1ecdng, r\u1eb1ng Thi\u00ean Ch\u00faa \u0111\u00e3 ban cho h\u1ecd r\u1ea5t nhi\u1ec1u th\u1ee9c \u0103n v\u00e0 c\u01a1 th\u1ec3 kh\u1ecfe m\u1ea1nh\r\n";
            case 18:
                return "Tuy nhi\u00ean, theo quy \u0111\u1ecbnh m\u1edbi Chuangshi Th\u1ea7n Ka ESI, m\u1ed9t l\u1ee5c \u0111\u1ecba duy nh\u1ea5t c\u1ee7a m\u1ed9t v\u1ecb th\u1ea7n \u0111\u1ec3 b\u1ea3o v\u1ec7. Thi\u00ean Ch\u00faa do \u0111\u00f3 ph\u1ea3i c\u00f3 thu h\u1ed3i, nh\u01b0ng thua ng\u01b0\u1eddi c\u1ed1 \u00fd s\u1ebd b\u00e1n n\u00f3?";
            case 19:
                return "C\u00e1c v\u1ecb th\u1ea7n c\u1ee7a \u00e1nh s\u00e1ng quy\u1ebft \u0111\u1ecbnh t\u1ea5n c\u00f4ng \u0111\u1ea7u ti\u00ean, \u00f4ng ch\u1ec9 huy \u00e1nh s\u00e1ng \u0111\u1ec3 c\u00e1c t\u00edn h\u1eefu b\u00ed m\u1eadt \u0111en t\u1ed1i t\u00e0n b\u1ea1o t\u00e0n s\u00e1t c\u1ee7a nh\u1eefng ng\u01b0\u1eddi theo ... ...";
            case 20:
                return "B\u00f3ng t\u1ed1i \u0111\u00e3 \u0111\u00edch th\u00e2n d\u1eabn ng\u01b0\u1eddi \u0111\u00e0n \u00f4ng c\u1ee7a m\u00ecnh \u0111\u1ec3 ch\u1ed1ng l\u1ea1i, v\u00e0 g\u1eedi v\u0169 kh\u00ed b\u00ed m\u1eadt, b\u00ed \u1ea9n N\u1eef ho\u00e0ng b\u00f3ng t\u1ed1i";
            case 21:
                return "Dark Queen \u0111\u00e3 tham gia cu\u1ed9c chi\u1ebfn tranh s\u1edbm k\u1ebft th\u00fac, v\u00e0 gi\u00e0nh chi\u1ebfn th\u1eafng kh\u00f3 quy\u1ec1n con ng\u01b0\u1eddi b\u00e2y gi\u1edd ... h\u00f2a b\u00ecnh ...";
            case 22:
                return "T\u1eaft \u00e2m thanh c\u00f3 th\u1ec3 l\u00e0m cho tr\u00f2 ch\u01a1i th\u00eam ch\u1ea5t l\u1ecfng! !";
            case 23:
                return "Khi gi\u00e1 tr\u1ecb c\u1ee7a cu\u1ed9c s\u1ed1ng v\u00e0 mana l\u00e0 d\u01b0\u1edbi 30% s\u1ebd t\u1ef1 \u0111\u1ed9ng s\u1eed d\u1ee5ng ma t\u00fay";
            case 24:
                return "Lu\u00f4n lu\u00f4n b\u1ecb gi\u00e1n \u0111o\u1ea1n b\u1edfi c\u00e1c cu\u1ed9c t\u1ea5n c\u00f4ng qu\u00e1i v\u1eadt, l\u00e0m th\u1ebf n\u00e0o \u0111\u1ec3 l\u00e0m m\u1ed9t t\u00e2m tr\u1ea1ng r\u1ea5t x\u1ea5u? B\u1ea5m 7 ch\u00eca kh\u00f3a \u0111\u1ec3 m\u1edf n\u1eafp b\u1ea3o v\u1ec7 s\u1ebd kh\u00f4ng c\u00f2n s\u1ee3 n\u00f3!";
            case 25:
                return "\u1ede gi\u1eefa l\u00e0 m\u1ed9t b\u1ea5t ng\u1edd mu\u1ed1n quay tr\u1edf l\u1ea1i c\u1ea5p th\u00f4n l\u00e0m th\u1ebf n\u00e0o \u0111\u1ec3 l\u00e0m g\u00ec? Di chuy\u1ec3n tr\u1edf l\u1ea1i th\u00e0nh ph\u1ed1 c\u00f3 th\u1ec3 s\u1eed d\u1ee5ng \"k\u00eau\" l\u00e0 nghe l\u1ea1i m\u1ed9t l\u1ea7n n\u1eefa";
            case 26:
                return "L\u00e0m th\u1ebf n\u00e0o \u0111\u00e1nh b\u1ea1i k\u1ef3 l\u1ea1 l\u00e0 m\u1ee9c qu\u00e1 th\u1ea5p \u0111\u1ec3 l\u00e0m g\u00ec? C\u1eeda h\u00e0ng gia s\u00fac X v\u0169 kh\u00ed s\u1ebd l\u00e0m cho b\u1ea1n ngay l\u1eadp t\u1ee9c tr\u1edf th\u00e0nh si\u00eau nh\u00e2n!\r\n";
            case 27:
                return "C\u1ea9n th\u1eadn \u0111\u1ec3 t\u00ecm nh\u1eefng \u0111\u00e1 qu\u00fd n\u1eb1m r\u1ea3i r\u00e1c tr\u00ean b\u1ea3n \u0111\u1ed3, \u0103n ch\u00fang l\u00e0m cho b\u1ea1n m\u1ea1nh m\u1ebd h\u01a1n!";
            case 28:
                return "B\u1ea1o l\u1ef1c ma t\u00fay s\u1eed d\u1ee5ng c\u00f3 th\u1ec3 l\u00e0m cho b\u1ea1n nhanh ch\u00f3ng gi\u1ea3i quy\u1ebft c\u00e1c qu\u00e1i v\u1eadt!";
            case 29:
                return "Double-click v\u00e0o n\u00fat nh\u1ea3y cho ph\u00e9p b\u1ea1n chuy\u1ec3n cao h\u01a1n!";
            case 30:
                return "B\u1ea3n \u0111\u1ed3 nh\u1ea5p nh\u00e1y ch\u1ea5m \u0111\u00f3 l\u00e0 v\u1ecb tr\u00ed c\u1ee7a b\u1ea1n!";
            case 31:
                return "T\u0103ng ph\u00f2ng th\u1ee7 hi\u1ec7u qu\u1ea3 c\u00f3 th\u1ec3 l\u00e0m gi\u1ea3m t\u00e1c h\u1ea1i c\u1ee7a con qu\u00e1i v\u1eadt!";
            case 32:
                return "Sau nh\u1eefng kinh nghi\u1ec7m v\u1edbi c\u00e1c \u0111\u00f4i \u0111\u00e3 c\u00f3 hi\u1ec7u qu\u1ea3 (Mall c\u00f3 s\u1eb5n)";
            case 50:
                return "B\u1eaft \u0111\u1ea7u m\u1ed9t tr\u00f2 ch\u01a1i m\u1edbi s\u1ebd x\u00f3a c\u00e1c d\u1eef li\u1ec7u \u0111\u00e3 c\u00f3 \n b\u1ea1n mu\u1ed1n ti\u1ebfp t\u1ee5c kh\u00f4ng?";
            default:
                return null;
        }
    }

    /**
     * Writes the canvas state into record store 1. That store's record count decides whether
     * continuing loads a save and whether a new game asks before deleting it.
     */
    public static void saveGame() {
        RecordStoreSaver saver = RecordStoreSaver.open(1);
        saver.save(GameMidlet.gameCanvas);
    }
}
