/*
 * Runs a 3x3 swap puzzle drawn from one picture: init shuffles tiles 0 to 8 into the cells and
 * starts the side edges sliding in. In keyPressed a confirm moves from cursor phase to selection
 * phase, and a second confirm swaps the two cells when they are orthogonal neighbours, then checks
 * each cell against the goal grid. paint draws each cell's 50-pixel slice of the picture, the red
 * cursor and green selection frames and the popup, and closes the screen once the puzzle is solved
 * and the popup has gone. update animates the edge offsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import mian.KeyHandler;

public final class PuzzleScreen implements KeyHandler
{
	private Image tileImage;

	/**
	 * Solved means cell (y, x) holds tile y*3+x.
	 */
	private final int[][] goalGrid= new int[][] {{0,1,2},{3,4,5},{6,7,8}};

	private int[][] tiles;

	private int[] tileBag;

	/**
	 * Per cell five ints: x and y in pixels (150*x/3 gives 0, 50 or 100), the tile index at [2],
	 * then x and y again; swaps move the whole record.
	 */
	private int[][][] tileData;

	/**
	 * 0 moves the red cursor, 1 moves the green selection to pick the swap partner.
	 */
	private int phase= 0;

	private int cursorRow= 0;

	private int cursorCol= 0;

	private int selectRow= 0;

	private int selectCol= 0;

	public static boolean solved= false;

	/**
	 * 3 slides the edges in to 0, 2 slides them out to ±35, 1 rests at 0, 0 rests at ±35.
	 */
	private int animState= 0;

	private int offsetLeft= 0;

	private int offsetRight= 0;

	private int animSpeed= 0;

	public final void init()
	{
		if (null == tileImage)
		{
			tileImage= ResourceLoader.loadImage("/game4game/game.png");
		}
		tiles= new int[3][3];
		tileBag= new int[] {0,1,2,3,4,5,6,7,8};
		tileData= new int[3][3][5];
		for (int y= 0; y < 3; y++)
		{
			for (int x= 0; x < 3; x++)
			{
				tiles[y][x]= pickTile(y * 3 + x);

				tileData[y][x][0]= 150 * x / 3;
				tileData[y][x][1]= 150 * y / 3;
				tileData[y][x][2]= tiles[y][x];
				tileData[y][x][3]= 150 * x / 3;
				tileData[y][x][4]= 150 * y / 3;
			}
		}
		solved= false;
		// Fixed at 3, so the switch always takes case 3: edges start 35 pixels out and close in at
		// speed 10.
		animState= 3;
		switch (animState)
		{
			case 0:
				offsetLeft= -35;
				offsetRight= 35;
				break;
			case 1:
				offsetLeft= 0;
				offsetRight= 0;
				break;
			case 2:
				offsetLeft= 0;
				offsetRight= 0;
				animSpeed= 0;
				break;
			case 3:
				offsetLeft= -35;
				offsetRight= 35;
				animSpeed= 10;
				break;
			default:
				break;
		}
	}

	// draws a random unused tile; the first cell never gets tile 0
	private int pickTile(int f_index)
	{
		int tileIndex= 0;
		if (f_index == 0)
		{
			tileIndex= 1 + MathUtil.random(8);
		}
		else
		{
			tileIndex= MathUtil.random(9);
		}
		// Used slots hold -1, so a hit on one draws again by recursion until a free tile turns up.
		// Because cell 0 never gets tile 0 and the goal needs it there, the starting grid is never
		// solved.
		int picked= tileBag[tileIndex];

		if (-1 != picked)
		{
			tileBag[tileIndex]= -1;

			return picked;
		}
		return pickTile(f_index);
	}

	public final void keyPressed(int f_key)
	{
		if (solved)
		{
			return;
		}
		switch (phase)
		{
			case 0:
			{
				switch (f_key)
				{
					// Negative codes and keypad 2, 8, 4, 6 (codes 50, 56, 52, 54) move up, down,
					// left and right, clamped to 0..2.
					case -1:
					case 50:
						if (cursorRow > 0)
						{
							cursorRow--;
							return;
						}
						return;
					case -2:
					case 56:
						if (cursorRow < 2)
						{
							cursorRow++;
							return;
						}
						return;
					case -3:
					case 52:
						if (cursorCol > 0)
						{
							cursorCol--;
							return;
						}
						return;
					case -4:
					case 54:
						if (cursorCol < 2)
						{
							cursorCol++;
							return;
						}
						return;
					case -7:
						Game.instance.closeScreen();
						return;
					case -5:
					case -6:
					case 53:
						// The selection starts on the cursor cell, and the cursor stays put as the
						// anchor of the swap.
						phase= 1;

						selectRow= cursorRow;

						selectCol= cursorCol;

						return;
					default:
						return;
				}
			}
			case 1:
			{
				switch (f_key)
				{
					case -1:
					case 50:
						if (selectRow > 0)
						{
							selectRow--;
							return;
						}
						return;
					case -2:
					case 56:
						if (selectRow < 2)
						{
							selectRow++;
							return;
						}
						return;
					case -3:
					case 52:
						if (selectCol > 0)
						{
							selectCol--;
							return;
						}
						return;
					case -4:
					case 54:
						if (selectCol < 2)
						{
							selectCol++;
							return;
						}
						return;
					case -7:
						break;
					case -5:
					case -6:
					case 53:
					{
						// Neighbours share a row or a column and differ by one in the other; e.g.
						// cursor (1,1) and selection (1,2) match, while (2,2) or the same cell do
						// not, so no swap happens.
						boolean isAdjacent= false;
						if (cursorRow == selectRow)
						{
							if ((cursorCol < selectCol) && (selectCol - cursorCol == 1))
							{
								isAdjacent= true;
							}
							else if (cursorCol > selectCol)
							{
								if (cursorCol - selectCol == 1)
								{
									isAdjacent= true;
								}
							}
						}
						else if (cursorCol == selectCol)
						{
							if ((cursorRow < selectRow) && (selectRow - cursorRow == 1))
							{
								isAdjacent= true;
							}
							else if (cursorRow > selectRow)
							{
								if (cursorRow - selectRow == 1)
								{
									isAdjacent= true;
								}
							}
						}
						if (isAdjacent)
						{
							int[] temp= new int[5];
							// cursorRow and selectRow are rows, as in the solved check and in paint.
							System.arraycopy(tileData[cursorRow][cursorCol], 0, temp, 0, temp.length);
							System.arraycopy(tileData[selectRow][selectCol], 0, tileData[cursorRow][cursorCol], 0, tileData[cursorRow][cursorCol].length);
							System.arraycopy(temp, 0, tileData[selectRow][selectCol], 0, tileData[selectRow][selectCol].length);

							boolean isSolved= true;

							// The break leaves only the inner loop, but isSolved stays false once
							// cleared.
							for (int y= 0; y < 3; y++)
							{
								for (int x= 0; x < 3; x++)
								{
									if (goalGrid[y][x] == tileData[y][x][2])
									{
										continue;
									}
									isSolved= false;
									break;
								}
							}
							solved= isSolved;
							if (isSolved)
							{
								MessageBox.showTextPopup("已打开玄机宝箱", false);
							}
						}
						// The cursor jumps to the selected cell whether or not a swap happened.
						cursorRow= selectRow;
						cursorCol= selectCol;
						break;
					}
					default:
						return;
				}
				// Reached after confirm or key -7, leaving selection mode; after confirm the cursor
				// has moved to the last selected cell, after -7 it stays.
				phase= 0;
				return;
			}
		}
	}

	public final void keyReleased(int f_key)
	{
	}

	public final void paint(Graphics f_g, int f_x, int f_y)
	{
		f_g.setColor(8539920);

		f_g.fillRect(7, 29, 162, 162);

		f_g.setColor(16640189);

		f_g.fillRect(8, 30, 160, 160);

		f_g.setColor(16304228);

		f_g.drawRect(10, 32, 156, 156);

		f_g.drawRect(11, 33, 154, 154);

		for (int y= 0; y < 3; y++)
		{
			for (int x= 0; x < 3; x++)
			{
				int tileIndex= tileData[y][x][2];

				int py= 35 + y * 50;

				int px= 13 + x * 50;

				// Shifts the picture so the tile's slice lands in the clip; tile 5 is column 2,
				// row 1, so the image is drawn 100 left and 50 up from the cell.
				int tileX= px - 50 * (tileIndex % 3);

				int tileY= py - 50 * (tileIndex / 3);

				f_g.setClip(px, py, 50, 50);

				// Anchor 20 is Graphics.TOP | LEFT.
				f_g.drawImage(tileImage, tileX, tileY, 20);

				// Resets the clip to the full 176x220 screen so the frames drawn next are not cut
				// off.
				f_g.setClip(0, 0, 176, 220);
			}
		}
		drawSelection(f_g, 16711680, 13, 35, cursorRow, cursorCol);
		if (1 == phase)
		{
			drawSelection(f_g, 65280, 13, 35, selectRow, selectCol);
		}
		MessageBox.paintTextPopup(f_g);
		// The screen closes only once the solved message has run its time and closed.
		if (solved && (0 == MessageBox.getPopupState()))
		{
			Game.instance.closeScreen();
		}
		MessageBox.drawLeftEdge(f_g, offsetLeft);

		MessageBox.drawRightEdge(f_g, offsetRight);
	}

	/**
	 * f_row picks the screen row and f_col the column, so callers pass cursorRow first.
	 */
	private static void drawSelection(Graphics f_g, int f_color, int f_x, int f_y, int f_row, int f_col)
	{
		f_g.setColor(f_color);

		// Three nested rectangles give a frame three pixels thick around the 50-pixel cell.
		int ox= f_x + f_col * 50;

		int oy= f_y + f_row * 50;

		f_g.drawRect(ox, oy, 50, 50);

		f_g.drawRect(ox - 1, oy - 1, 52, 52);

		f_g.drawRect(ox + 1, oy + 1, 48, 48);
	}

	public final void update()
	{
		switch (animState)
		{
			case 0:
			default:
				return;
			case 1:
				return;
			case 2:
				// Opening out: speed grows by one each call up to 10, and the state stops at 0
				// once the left edge passes -35.
				offsetLeft -= animSpeed;
				offsetRight += animSpeed;
				animSpeed++;
				if (animSpeed > 10)
				{
					animSpeed= 10;
				}
				if (offsetLeft < -35)
				{
					offsetLeft= -35;
					offsetRight= 35;
					animState= 0;
				}
				return;
			case 3:
				// Closing in from -35 at speed 10, the left edge goes -25, -16, -8, -1, then 5,
				// which clamps to 0 and sets state 1 after five calls.
				offsetLeft += animSpeed;
				offsetRight -= animSpeed;
				animSpeed--;
				if (animSpeed < 1)
				{
					animSpeed= 1;
				}
				if (offsetLeft > 0)
				{
					offsetLeft= 0;
					offsetRight= 0;
					animState= 1;
				}
				return;
		}
	}
}
