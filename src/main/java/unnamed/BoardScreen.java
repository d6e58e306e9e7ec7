/*
 * Runs one round of a rising-tile puzzle on a canvas. A grid of tiles rises one row at a time, and
 * the player moves a cursor to swap two side-by-side tiles. Runs of three or more equal tiles in a
 * column or row are locked, dropped and scored. The grid lives in tiles and tileLocked, indexed
 * [column][row] with row 0 at the bottom, and a locked cell takes no part in matching, gravity or
 * swaps until releaseTile, requeueTile or removeTile clears it. Cells that may form a match are
 * queued by queueCheck and evaluated once per frame by processQueue, while run drives gameState
 * through its pause, play and result loops in that order before handing over to the next screen.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pl.dorvetro.game.Main;

public final class BoardScreen extends BaseCanvas {

    /**
     * Values used: 0 playing, 1 game over and result view, 2 hidden, 3 leaving the board, 5
     * paused. The run loops, the key handlers and the visibility handlers switch between them.
     */
    private int gameState;
    /**
     * Holds the state saved by hideNotify. showNotify rewrites 1 as 4, so run knows the result
     * view is resuming and keeps its animation group without vibrating again.
     */
    private int previousState;
    /**
     * Set to -1 while the board shakes, 0 when the result label is due, 1 while that label
     * settles, and 2 once the score label is shown.
     */
    private int resultStage;
    /**
     * Counts the frames shaken so far; shakeBaseX is the backdrop x to return to when shaking
     * stops.
     */
    private int shakeFrames;
    private int shakeBaseX;
    private ScrollingText resultLabel;
    private ScrollingText scoreLabel;
    public int cellSize;
    private Random random;
    /**
     * Indexed [column][row]. Row 0 is the hidden incoming row at the bottom and row rows-1 is the
     * top; a null entry is an empty cell.
     */
    private Tile[][] tiles;
    /**
     * True while a cell is reserved, either because its tile was matched and is falling or because
     * a drop or swap into it is under way.
     */
    private boolean[][] tileLocked;
    private ScrollingBoard backdrop;
    private AnimationGroup spriteList;
    private SpriteLayer scene;
    private Selector cursor;
    private ScoreBoard scoreCounter;
    private TimerBar clock;
    /**
     * pendingCols holds column indices and pendingRows holds row indices, paired by index and
     * always the same length.
     */
    private Vector pendingCols;
    private Vector pendingRows;
    private ScrollingText popup;
    private ImageSprite boardBackground;
    /**
     * Uses the same bit values as the UP_PRESSED, LEFT_PRESSED, RIGHT_PRESSED, DOWN_PRESSED and
     * FIRE_PRESSED constants that keyReleased clears.
     */
    private int keyMask;
    /**
     * Each per-key flag is 1 when the key was pressed since the last poll, -1 when it was released
     * before that poll, and 0 otherwise. This lets a tap shorter than a frame still be seen once.
     */
    private int leftPressed;
    private int rightPressed;
    private int upPressed;
    private int downPressed;
    private int firePressed;
    public static int highlightColor;
    public static int accentColor;
    /**
     * Set when the pause came from key 3, which turns the pause screen into the end-game question.
     */
    private boolean confirmingExit;

    public BoardScreen() {
        super(false);
        Config.board = this;
        setFullScreenMode(true);
        random = new Random(System.currentTimeMillis());
        // Uses integer division, so for example a 240-pixel-wide screen gives a step of 5.
        Config.stepSize = Config.screenWidth / 45;
        Config.timeLimit = 1000;
        gameState = 0;
        // Any value but 4 works here, so the first game over vibrates and replaces the animation
        // group.
        previousState = 2;
        resultStage = -1;
        shakeFrames = 0;
        tiles = new Tile[Config.columns][Config.rows];
        tileLocked = new boolean[Config.columns][Config.rows];
        // Takes the largest square cell that fits both dimensions, then shrinks it until at least
        // one text line is left free above the board. Example: a 240x320 screen with 6 columns, 12
        // rows and lineHeight 16 gives min(40, 26) = 26, which leaves only 8 px, so it drops to
        // 25, which leaves 20.
        cellSize = Math.min(Config.screenWidth / Config.columns, Config.screenHeight / Config.rows);
        while (Config.screenHeight - Config.rows * cellSize < Config.lineHeight) {
            cellSize--;
        }
        Config.speed = 2;
        Config.moveStep = 2;
        backdrop = new ScrollingBoard();
        scene = new SpriteLayer(backdrop);
        spriteList = new AnimationGroup();
        spriteList.add(backdrop.track);
        // The cursor starts three cells in from the left and three rows up from the bottom, using
        // the same y formula as createTile.
        cursor = new Selector(3 * cellSize, backdrop.y + Config.screenHeight - 3 * cellSize, 3, 3);
        spriteList.add(cursor.stopwatch);
        clock = new TimerBar();
        spriteList.add(clock.stopwatch);
        scoreCounter = new ScoreBoard(backdrop, clock);
        spriteList.add(scoreCounter.comboTimer);
        // Must run before boardBackground is added to the scene, because it creates that sprite
        // and sets the theme colours.
        loadTheme();
        scene.add(boardBackground);
        scene.add(cursor);
        scene.add(scoreCounter);
        scene.add(clock);
        pendingCols = new Vector();
        pendingRows = new Vector();
        // Rows 0 to startRows start filled. Row 0 is the incoming row and stays hidden.
        for (int row = 0; row <= Config.startRows; row++) {
            fillRow(row);
        }
        for (int col = 0; col < Config.columns; col++) {
            tiles[col][0].hide();
        }
        // Queues every visible starting tile, so runs dealt by chance are cleared on the first
        // frame.
        for (int col = 0; col < Config.columns; col++) {
            for (int row = 1; row <= Config.startRows; row++) {
                queueCheck(col, row);
            }
        }
        if (Config.tileStyle == 0) {
            TileImages.buildTileImages();
        }
        if (Config.tileStyle == 1) {
            TileImages.buildFramedImages();
        }
        if (Config.tileStyle == 2) {
            TileImages.buildShapeImages();
        }
        keyMask = 0;
        leftPressed = 0;
        rightPressed = 0;
        upPressed = 0;
        downPressed = 0;
        firePressed = 0;
        confirmingExit = false;
    }

    /**
     * Builds the board backdrop from a randomly chosen theme image and sets the matching static
     * colours. Any exception ends the method at once, leaving boardBackground and the colours as
     * they were.
     */
    private void loadTheme() {
        try {
            int themeIndex;
            // The index is 1 to 3, or 1 to 2 when Config.tileStyle is 2, and it selects the resource
            // file.
            if (Config.tileStyle != 2) {
                themeIndex = Math.abs(random.nextInt()) % 3 + 1;
            } else {
                themeIndex = Math.abs(random.nextInt()) % 2 + 1;
            }
            // The theme is drawn centered on a screen-sized mutable image.
            Image themeImage = Image.createImage(
                "/pl/dorvetro/resource/theme" + themeIndex + ".png");
            Image canvasImage = Image.createImage(Config.screenWidth, Config.screenHeight);
            Graphics graphics = canvasImage.getGraphics();
            graphics.drawImage(themeImage, Config.screenWidth / 2, Config.screenHeight / 2,
                Graphics.HCENTER | Graphics.VCENTER);
            // Darken the board area with a translucent strip per line
            // Board width plus 2 px on each side. Every pixel of the row gets the same ARGB value.
            int shadowWidth = Config.columns * cellSize + 4;
            int[] shadowRow = new int[shadowWidth];
            for (int index = 0; index < shadowWidth; index++) {
                shadowRow[index] = 0x33000000;
            }
            // Inclusive bounds, so rows*cellSize lines are drawn from the last row upward.
            // processAlpha true blends each line over the theme.
            for (int y = Config.screenHeight - 1; y >= Config.screenHeight - Config.rows * cellSize; y--) {
                graphics.drawRGB(shadowRow, 0, 0, (Config.screenWidth - shadowWidth) / 2, y, shadowWidth, 1, true);
            }
            // createImage(Image) turns the mutable canvas into an immutable image for the sprite.
            boardBackground = new ImageSprite(Image.createImage(canvasImage));
            // Each theme pairs a strong highlight colour, used for lines and labels, with a
            // lighter accent of the same hue.
            if (themeIndex == 1) {
                highlightColor = 0xFFFF4040;
                accentColor = 0xFFFFC6C6;
            }
            if (themeIndex == 2) {
                highlightColor = 0xFF40D440;
                accentColor = 0xFFC6FFC6;
            }
            if (themeIndex == 3) {
                highlightColor = 0xFF4040FF;
                accentColor = 0xFFC6C6FF;
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }

    private void fillRow(int row) {
        for (int col = 0; col < Config.columns; col++) {
            createTile(col, row);
        }
    }

    /**
     * Row 0 sits at the backdrop's y + screenHeight, and each row up is cellSize pixels higher.
     */
    private void createTile(int col, int row) {
        tiles[col][row] = new Tile(col * cellSize, backdrop.y + Config.screenHeight - row * cellSize);
        // The tile's move timer joins the shared animation group, so it advances, pauses and
        // resumes with the rest.
        spriteList.add(tiles[col][row].moveTimer);
        // Inserted at index 1 rather than appended, so rows created later do not land after the
        // cursor, score and clock added at the end.
        scene.insert(tiles[col][row], 1);
    }

    /**
     * Starts the tile's fall and reserves its cell, which stays locked until removeTile or another
     * callback clears it.
     */
    private void lockTile(int col, int row) {
        tiles[col][row].fall();
        tileLocked[col][row] = true;
    }

    /**
     * Finds the tile by identity with a column-by-column scan, then takes it out of the scene and
     * the animation group and leaves its cell empty and unlocked. The tile must still be in the
     * grid.
     */
    public final void removeTile(Tile tile) {
        int row = 0;
        int col = 0;
    search:
        while (col < Config.columns) {
            row = 0;
            while (true) {
                if (row >= Config.rows) {
                    col++;
                    continue search;
                }
                if (tiles[col][row] == tile) {
                    break;
                }
                row++;
            }
            break;
        }
        scene.remove(tiles[col][row]);
        spriteList.remove(tiles[col][row].moveTimer);
        tiles[col][row] = null;
        tileLocked[col][row] = false;
    }

    /**
     * Returns -1 for a column out of range, for row 0 or any row out of range, and for an empty or
     * locked cell. Because checkMatch compares types against this value, the hidden incoming row,
     * gaps and reserved tiles all end a run.
     */
    private int tileTypeAt(int col, int row) {
        if (col < 0 || col >= Config.columns || row < 1 || row >= Config.rows) {
            return -1;
        }
        if (tiles[col][row] != null && !tileLocked[col][row]) {
            return tiles[col][row].type;
        }
        return -1;
    }

    /**
     * Appends to both vectors together to keep them paired. A repeated cell does no harm, because
     * the first match locks it and later checks on it return early.
     */
    private void queueCheck(int col, int row) {
        pendingCols.addElement(new Integer(col));
        pendingRows.addElement(new Integer(row));
    }

    /**
     * Checks queued cells in the order they were queued, then empties both vectors. Order matters:
     * an earlier match locks its tiles, so a later check reads -1 where those tiles were counted
     * before.
     */
    private void processQueue() {
        for (int index = 0; index < pendingCols.size(); index++) {
            checkMatch(
                ((Integer) pendingCols.elementAt(index)).intValue(),
                ((Integer) pendingRows.elementAt(index)).intValue());
        }
        pendingCols.removeAllElements();
        pendingRows.removeAllElements();
    }

    /**
     * Looks for a run through one cell, vertical first. It skips empty or locked cells, and tiles
     * with an empty cell below that are about to drop. The vertical count looks two cells up and
     * three down, so it reaches at most 6; the horizontal count looks four each way, so it reaches
     * at most 9.
     */
    private void checkMatch(int col, int row) {
        if (tiles[col][row] == null || tileLocked[col][row]) {
            return;
        }
        if (row > 0 && tiles[col][row - 1] == null) {
            return;
        }
        int tileType = tiles[col][row].type;
        // Example: type A at rows 2, 3 and 4 of one column, checked from row 3. Row 4 matches
        // (count 2) and row 5 does not; row 2 matches (count 3) and row 1 does not. So vertical is
        // 3 and rows 2 to 4 are locked.
        int vertical = 1;
        if (tileType == tileTypeAt(col, row + 1)) {
            vertical++;
            if (tileType == tileTypeAt(col, row + 2)) {
                vertical++;
            }
        }
        if (tileType == tileTypeAt(col, row - 1)) {
            vertical++;
            if (tileType == tileTypeAt(col, row - 2)) {
                vertical++;
                if (tileType == tileTypeAt(col, row - 3)) {
                    vertical++;
                }
            }
        }
        // Locking repeats the counting walk. Each neighbour is read before it is locked, so
        // exactly the counted tiles are locked and onHit receives that count; a vertical hit
        // returns without checking the row.
        if (vertical >= 3) {
            lockTile(col, row);
            if (tileType == tileTypeAt(col, row + 1)) {
                lockTile(col, row + 1);
                if (tileType == tileTypeAt(col, row + 2)) {
                    lockTile(col, row + 2);
                }
            }
            if (tileType == tileTypeAt(col, row - 1)) {
                lockTile(col, row - 1);
                if (tileType == tileTypeAt(col, row - 2)) {
                    lockTile(col, row - 2);
                    if (tileType == tileTypeAt(col, row - 3)) {
                        lockTile(col, row - 3);
                    }
                }
            }
            scoreCounter.onHit(vertical);
            return;
        }
        // Reached only when the vertical run is shorter than 3, so one check scores at most one
        // direction.
        int horizontal = 1;
        if (tileType == tileTypeAt(col + 1, row)) {
            horizontal++;
            if (tileType == tileTypeAt(col + 2, row)) {
                horizontal++;
                if (tileType == tileTypeAt(col + 3, row)) {
                    horizontal++;
                    if (tileType == tileTypeAt(col + 4, row)) {
                        horizontal++;
                    }
                }
            }
        }
        if (tileType == tileTypeAt(col - 1, row)) {
            horizontal++;
            if (tileType == tileTypeAt(col - 2, row)) {
                horizontal++;
                if (tileType == tileTypeAt(col - 3, row)) {
                    horizontal++;
                    if (tileType == tileTypeAt(col - 4, row)) {
                        horizontal++;
                    }
                }
            }
        }
        if (horizontal >= 3) {
            lockTile(col, row);
            if (tileType == tileTypeAt(col + 1, row)) {
                lockTile(col + 1, row);
                if (tileType == tileTypeAt(col + 2, row)) {
                    lockTile(col + 2, row);
                    if (tileType == tileTypeAt(col + 3, row)) {
                        lockTile(col + 3, row);
                        if (tileType == tileTypeAt(col + 4, row)) {
                            lockTile(col + 4, row);
                        }
                    }
                }
            }
            if (tileType == tileTypeAt(col - 1, row)) {
                lockTile(col - 1, row);
                if (tileType == tileTypeAt(col - 2, row)) {
                    lockTile(col - 2, row);
                    if (tileType == tileTypeAt(col - 3, row)) {
                        lockTile(col - 3, row);
                        if (tileType == tileTypeAt(col - 4, row)) {
                            lockTile(col - 4, row);
                        }
                    }
                }
            }
            scoreCounter.onHit(horizontal);
            return;
        }
    }

    /**
     * Only sets the state; run notices it at its next loop test and moves on to the result loop.
     */
    private void markGameOver() {
        gameState = 1;
    }

    /**
     * Swaps the tile at (col, row) with its right neighbour, so col + 1 must be a valid column.
     * Nothing happens if either cell is locked. A tile that stays in place starts its sideways
     * move, and the cell it will hold after the array swap is locked. The entries are swapped even
     * when one is empty, so a single tile slides into a gap.
     */
    private void swapTiles(int col, int row) {
        if (tileLocked[col][row] || tileLocked[col + 1][row]) {
            return;
        }
        // Dropping first makes a tile hanging over a gap fall instead of moving sideways; its cell
        // then becomes null and only the other tile moves.
        dropTile(col, row);
        dropTile(col + 1, row);
        if (tiles[col][row] != null) {
            tileLocked[col + 1][row] = true;
            tiles[col][row].moveRight();
        }
        if (tiles[col + 1][row] != null) {
            tileLocked[col][row] = true;
            tiles[col + 1][row].moveLeft();
        }
        Tile temp = tiles[col][row];
        tiles[col][row] = tiles[col + 1][row];
        tiles[col + 1][row] = temp;
    }

    /**
     * Moves an unlocked tile one cell down when the cell below is empty, and locks the target cell
     * while the move runs. row must be at least 1.
     */
    private void dropTile(int col, int row) {
        if (tiles[col][row] == null) {
            return;
        }
        if (tiles[col][row - 1] == null && !tileLocked[col][row]) {
            tiles[col][row].moveDown();
            tileLocked[col][row - 1] = true;
            tiles[col][row - 1] = tiles[col][row];
            tiles[col][row] = null;
        }
    }

    /**
     * Unlocks the tile's cell and queues it, so the next processQueue checks it for a match. It
     * uses the same scan as removeTile and needs the tile to be in the grid.
     */
    public final void releaseTile(Tile tile) {
        int row = 0;
        int col = 0;
    search:
        while (col < Config.columns) {
            row = 0;
            while (true) {
                if (row >= Config.rows) {
                    col++;
                    continue search;
                }
                if (tiles[col][row] == tile) {
                    break;
                }
                row++;
            }
            break;
        }
        tileLocked[col][row] = false;
        queueCheck(col, row);
    }

    /**
     * Does exactly what releaseTile does.
     */
    public final void requeueTile(Tile tile) {
        int row = 0;
        int col = 0;
    search:
        while (col < Config.columns) {
            row = 0;
            while (true) {
                if (row >= Config.rows) {
                    col++;
                    continue search;
                }
                if (tiles[col][row] == tile) {
                    break;
                }
                row++;
            }
            break;
        }
        tileLocked[col][row] = false;
        queueCheck(col, row);
    }

    /**
     * Only the most recent label is kept in popup, and clearPopup removes that one.
     */
    public final void setPopup(ScrollingText label) {
        popup = label;
        spriteList.add(popup.animator);
        scene.add(popup);
    }

    /**
     * Does nothing when no popup is shown.
     */
    public final void clearPopup() {
        if (popup != null) {
            scene.remove(popup);
            spriteList.remove(popup.animator);
            popup = null;
        }
    }

    /**
     * Raises the board one row, but ends the game instead, with nothing moved, if any top-row cell
     * is occupied. Otherwise tiles and locks shift up, row 0 gets fresh tiles, and the former
     * incoming row becomes row 1, which is shown and queued for matching.
     */
    public final void pushRows() {
        for (int col = 0; col < Config.columns; col++) {
            if (tiles[col][Config.rows - 1] != null) {
                markGameOver();
                return;
            }
        }
        for (int col = 0; col < Config.columns; col++) {
            // Copying from rows-2 downwards moves each cell before it is overwritten, and leaves
            // row 0 referenced twice until fillRow replaces it.
            for (int row = Config.rows - 2; row >= 0; row--) {
                tiles[col][row + 1] = tiles[col][row];
                tileLocked[col][row + 1] = tileLocked[col][row];
            }
        }
        cursor.shiftRow();
        fillRow(0);
        for (int col = 0; col < Config.columns; col++) {
            queueCheck(col, 1);
            tiles[col][0].hide();
            tiles[col][1].show();
        }
    }

    /**
     * Advances resultStage to 1 and places a Result label one and a half lines above the centre;
     * its animator runs in the group.
     */
    private void showResultLabel() {
        resultStage = 1;
        resultLabel = new ScrollingText(
            "Result",
            Config.screenHeight / 2 - Config.lineHeight - Config.lineHeight / 2,
            0, 0, 1, highlightColor, highlightColor);
        scene.add(resultLabel);
        spriteList.add(resultLabel.animator);
    }

    /**
     * Advances resultStage to 2 and shows the final score half a line below the centre, beneath
     * the Result label.
     */
    private void showScoreLabel() {
        resultStage = 2;
        scoreLabel = new ScrollingText(
            "" + scoreCounter.score,
            Config.screenHeight / 2 + Config.lineHeight / 2,
            0, 0, 1, highlightColor, highlightColor);
        scene.add(scoreLabel);
        spriteList.add(scoreLabel.animator);
    }

    /**
     * Key 1 pauses a running game; on the pause screen it either confirms ending the game or
     * resumes play. Key 3 opens the end-game question, and on that question it cancels back to
     * play. Pausing stops the animation group at Config.time. After that, the key's game action is
     * recorded for getKeyStates.
     */
    public final void keyPressed(int keyCode) {
        if (keyCode == KEY_NUM1) {
            if (gameState == 0) {
                gameState = 5;
                spriteList.pause(Config.time);
            } else if (gameState == 5) {
                if (confirmingExit) {
                    // The menu is set here, and with state 3 run leaves its loops and reaches its
                    // final hand-over, which sets the screen again.
                    Main.getInstance().setCurrentScreen(new MenuScreen());
                    gameState = 3;
                } else {
                    gameState = 0;
                }
            }
        }
        if (keyCode == KEY_NUM3) {
            if (gameState == 0) {
                gameState = 5;
                spriteList.pause(Config.time);
                confirmingExit = true;
            } else if (gameState == 5 && confirmingExit) {
                gameState = 0;
                confirmingExit = false;
            }
        }
        int gameAction = getGameAction(keyCode);
        // Each action sets its key-state bit and marks the key as pressed since the last poll.
        if (gameAction == FIRE) {
            keyMask |= 256;
            firePressed = 1;
        }
        if (gameAction == LEFT) {
            keyMask |= 4;
            leftPressed = 1;
        }
        if (gameAction == RIGHT) {
            keyMask |= 32;
            rightPressed = 1;
        }
        if (gameAction == UP) {
            keyMask |= 2;
            upPressed = 1;
        }
        if (gameAction == DOWN) {
            keyMask |= 64;
            downPressed = 1;
        }
    }

    /**
     * If the press was already polled, the bit is cleared now. If not, the flag becomes -1, so the
     * next poll still reports the key once and clears it then.
     */
    public final void keyReleased(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if (gameAction == FIRE) {
            if (firePressed == 0) {
                keyMask &= ~FIRE_PRESSED;
            } else {
                firePressed = -1;
            }
        }
        if (gameAction == LEFT) {
            if (leftPressed == 0) {
                keyMask &= ~LEFT_PRESSED;
            } else {
                leftPressed = -1;
            }
        }
        if (gameAction == RIGHT) {
            if (rightPressed == 0) {
                keyMask &= ~RIGHT_PRESSED;
            } else {
                rightPressed = -1;
            }
        }
        if (gameAction == UP) {
            if (upPressed == 0) {
                keyMask &= ~UP_PRESSED;
            } else {
                upPressed = -1;
            }
        }
        if (gameAction == DOWN) {
            if (downPressed == 0) {
                keyMask &= ~DOWN_PRESSED;
                return;
            }
            downPressed = -1;
        }
    }

    /**
     * Overrides the canvas key-state poll with the mask built by the key handlers. The value
     * returned is taken before any bits are cleared, and resetting all flags to 0 marks every
     * current press as polled.
     */
    public final int getKeyStates() {
        // Keys pressed and released within one frame are reported once, then cleared
        int keys = this.keyMask;
        if (leftPressed == -1) {
            this.keyMask &= ~LEFT_PRESSED;
        }
        if (rightPressed == -1) {
            this.keyMask &= ~RIGHT_PRESSED;
        }
        if (upPressed == -1) {
            this.keyMask &= ~UP_PRESSED;
        }
        if (downPressed == -1) {
            this.keyMask &= ~DOWN_PRESSED;
        }
        if (firePressed == -1) {
            this.keyMask &= ~FIRE_PRESSED;
        }
        leftPressed = 0;
        rightPressed = 0;
        upPressed = 0;
        downPressed = 0;
        firePressed = 0;
        return keys;
    }

    /**
     * Runs a pause loop, then the play loop, then the game-over loop, entering each only if
     * gameState matches when it is reached. Ending in state 2 or 5 returns without changing the
     * screen; any other end state hands over to name entry or the menu.
     */
    public final void run() {
        Config.time = System.currentTimeMillis();
        Graphics graphics = getGraphics();
        while (gameState == 5) {
            Config.time = System.currentTimeMillis();
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
            scene.paint(graphics);
            // The end-game question blanks two centre text lines and the bottom line, then frames
            // them with lines in the highlight colour.
            if (confirmingExit) {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, Config.screenHeight / 2 - Config.lineHeight, Config.screenWidth, Config.lineHeight * 2);
                Config.textRenderer.drawText(graphics, Config.screenWidth / 2 - 4 * Config.charWidth,
                    Config.screenHeight / 2 - Config.lineHeight, "End this", 0);
                Config.textRenderer.drawText(graphics, Config.screenWidth / 2 - 5 * Config.charWidth / 2,
                    Config.screenHeight / 2, "game ?", 0);
                graphics.fillRect(0, Config.screenHeight - Config.lineHeight, Config.screenWidth, Config.lineHeight);
                Config.textRenderer.drawText(graphics, 0,
                    Config.screenHeight - Config.lineHeight, "Yes_1", 0);
                // No_3 has four characters, so it starts four character widths from the right
                // edge.
                Config.textRenderer.drawText(graphics, Config.screenWidth - Config.charWidth * 4,
                    Config.screenHeight - Config.lineHeight, "No_3", 0);
                graphics.setColor(highlightColor);
                graphics.drawLine(0, Config.screenHeight / 2 - Config.lineHeight - 1,
                    Config.screenWidth, Config.screenHeight / 2 - Config.lineHeight - 1);
                graphics.drawLine(0, Config.screenHeight / 2 + Config.lineHeight,
                    Config.screenWidth, Config.screenHeight / 2 + Config.lineHeight);
                graphics.drawLine(0, Config.screenHeight - Config.lineHeight - 1,
                    Config.screenWidth, Config.screenHeight - Config.lineHeight - 1);
            } else if (gameState == 5) {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, Config.screenHeight / 2, Config.screenWidth, Config.lineHeight);
                // PAUSED has six characters, so starting three character widths left of centre
                // centres it.
                Config.textRenderer.drawText(graphics, Config.screenWidth / 2 - 3 * Config.charWidth,
                    Config.screenHeight / 2, "PAUSED", 0);
                graphics.setColor(highlightColor);
                graphics.drawLine(0, Config.screenHeight / 2 - 1,
                    Config.screenWidth, Config.screenHeight / 2 - 1);
                graphics.drawLine(0, Config.screenHeight / 2 + Config.lineHeight,
                    Config.screenWidth, Config.screenHeight / 2 + Config.lineHeight);
            }
            flushGraphics();
            Thread.yield();
        }
        // This timestamp is taken after the pause loop, so the resume calls receive the moment
        // play restarts.
        Config.time = System.currentTimeMillis();
        if (gameState == 0) {
            backdrop.track.resume(Config.time);
            clock.stopwatch.resume(Config.time);
            spriteList.resume(Config.time);
        }
        while (gameState == 0) {
            Config.time = System.currentTimeMillis();
            // The state is tested again after the update, since it may have changed after the loop
            // test.
            spriteList.update(Config.time);
            if (gameState == 0) {
                // Checks queued in earlier frames run before this frame's swap and gravity pass.
                processQueue();
                int keyStates = getKeyStates();
                if ((keyStates & LEFT_PRESSED) != 0) {
                    cursor.moveLeft();
                }
                if ((keyStates & RIGHT_PRESSED) != 0) {
                    cursor.moveRight();
                }
                if ((keyStates & UP_PRESSED) != 0) {
                    cursor.moveUp();
                }
                if ((keyStates & DOWN_PRESSED) != 0) {
                    cursor.moveDown();
                }
                if ((keyStates & FIRE_PRESSED) != 0) {
                    swapTiles(cursor.column, cursor.row);
                }
                // The gravity pass runs from row 1 upward. A tile that drops lands in a locked
                // cell and is not moved again this frame, while the cell it left lets the tile
                // above drop in the same pass, so a whole stack starts falling together.
                for (int col = 0; col < Config.columns; col++) {
                    for (int row = 1; row < Config.rows; row++) {
                        dropTile(col, row);
                    }
                }
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                scene.paint(graphics);
                flushGraphics();
            }
            Thread.yield();
        }
        // The first time the game ends, the animation group is replaced, so board, cursor and
        // clock timers stop while only the result labels animate, and the phone vibrates for one
        // second. On return from hiding (previousState 4) the existing group, holding the label
        // animators, is kept.
        if (gameState == 1) {
            if (previousState != 4) {
                spriteList = new AnimationGroup();
                Display.getDisplay(Main.getInstance()).vibrate(1000);
            }
            spriteList.resume(Config.time);
            shakeBaseX = backdrop.x;
        }
        while (gameState == 1) {
            Config.time = System.currentTimeMillis();
            spriteList.update(Config.time);
            if (resultStage == -1) {
                // The shake alternates ±screenWidth/50 each frame, e.g. ±4 px at width 240, for
                // Config.shakeLength frames, then returns to the base offset.
                shakeFrames++;
                if (shakeFrames % 2 == 0) {
                    backdrop.setOffset(shakeBaseX + Config.screenWidth / 50);
                } else {
                    backdrop.setOffset(shakeBaseX - Config.screenWidth / 50);
                }
                // This equality is met once, because the shake branch stops running as soon as
                // resultStage leaves -1.
                if (shakeFrames == Config.shakeLength) {
                    resultStage = 0;
                    backdrop.setOffset(shakeBaseX);
                }
            }
            // Each stage step happens only once, because the show methods advance resultStage
            // before the next frame.
            if (resultStage == 0) {
                showResultLabel();
            }
            if (resultStage == 1 && resultLabel.isSettled()) {
                showScoreLabel();
            }
            // FIRE ends the result view only after the score label has settled.
            if ((getKeyStates() & FIRE_PRESSED) != 0 && scoreLabel != null && scoreLabel.isSettled()) {
                gameState = 3;
            }
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
            scene.paint(graphics);
            flushGraphics();
            Thread.yield();
        }
        // States 2 and 5 mean the loops were left for hiding or pausing, so run returns and the
        // round stays as it is. An exit confirmed on the pause screen also arrives here with state
        // 3, so a qualifying score still leads to name entry.
        if (gameState != 2 && gameState != 5) {
            if (HighScoreTable.getInstance().isHighScore(scoreCounter.score)) {
                Main.getInstance().setCurrentScreen(new NameEntryScreen(scoreCounter.score));
                return;
            }
            Main.getInstance().setCurrentScreen(new MenuScreen());
        }
    }

    /**
     * Pauses the animations and parks the game in state 2, remembering the state to return to. A
     * second call while hidden is ignored, so previousState is not overwritten with 2.
     */
    public final void hideNotify() {
        if (gameState == 2) {
            return;
        }
        spriteList.pause(Config.time);
        previousState = gameState;
        gameState = 2;
    }

    /**
     * Returning to view never resumes play directly. A hidden game over goes back to the result
     * view, marked by previousState 4; any other state opens the pause screen.
     */
    public final void showNotify() {
        if (gameState != 2) {
            return;
        }
        if (previousState == 1) {
            previousState = 4;
            gameState = 1;
            return;
        }
        gameState = 5;
    }
}
