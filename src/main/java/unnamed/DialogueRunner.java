/*
 * Runs scripted dialogues as a three-state machine: idle (0) polls type-1 triggers at the cursor,
 * running (1) advances the text panel and follows node links, and cooldown (2) waits before
 * returning to idle. init must run first, since it creates the script data and text panel every
 * other method uses. A dialogue starts from startDialogue, from confirm via type-0 triggers, or
 * from the idle poll when the flag indexed by the trigger result is still 0. Ending a dialogue
 * whose data[8] is 0 sets flag data[1] to -1, and the static flag array is shared by every
 * instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DialogueRunner
{
	/**
	 * Counts update calls in state 2; starting at 0 it reaches 100 after 100 calls, and the 101st
	 * call resets it and returns to idle, well within a byte's range.
	 */
	private byte waitTicks= 0;

	/**
	 * 0 idle, 1 dialogue running, 2 cooldown after a dialogue ends; isIdle treats 0 and 2 alike.
	 */
	private byte state= 0;

	private int cursorX= 0;

	private int cursorY= 0;

	private ScriptData script;

	private ScrollTextPanel renderer;

	private int dialogueId;

	private int nodeId;

	private int[] dialogueData;

	private byte[] nodeBytes;

	private String nodeText;

	private int pendingCount= 0;

	private int triggeredDialogue= 0;

	/**
	 * Indexed by trigger result and by dialogueData[1], so those must stay below 9999. The story's one
	 * set of flags: a new game clears it (GameState.beginLoad), a save keeps it (PlayerData).
	 */
	static byte[] flags= new byte[9999];

	private int flagIndex= 0;

	public final void init()
	{
		// Repeated calls keep the existing panel and script objects.
		if (null == renderer)
		{
			renderer= new ScrollTextPanel();
		}
		if (null == script)
		{
			script= new ScriptData();
		}
	}

	public final void setCursor(int f_x, int f_y)
	{
		cursorX= f_x;
		cursorY= f_y;
	}

	public final void startDialogue(int f_id)
	{
		loadDialogue(f_id);
	}

	private void loadDialogue(int f_id)
	{
		// trace message is built but never shown
		StringBuffer buf= new StringBuffer();

		buf.append("执行对话: ");

		buf.append(f_id);

		String msg= buf.toString();

		Effects.stopAll();
		Game.beginDialogue();

		// Set before loading so paint and update treat the runner as busy from this call on.
		state= 1;

		dialogueId= f_id;

		dialogueData= script.getDialogue(dialogueId);

		nodeId= script.getFirstNode(dialogueId);

		nodeText= script.getNodeText(nodeId);

		nodeBytes= script.getNodeData(nodeId);

		// The text box sits at y 156, 176 wide and 64 high; a node reached in update uses the same
		// box.
		renderer.showText(ScrollTextPanel.smallFont, nodeText, null, 0, 156, 176, 64);
	}

	public final void confirm()
	{
		if (script.loaded)
		{
			// A result of -1 (0xffffffff) means no trigger at the cursor, and the runner is left
			// unchanged.
			triggeredDialogue= script.findTrigger(0, cursorX, cursorY);

			switch (triggeredDialogue)
			{
				case 0xffffffff:
					break;
				default:
					loadDialogue(triggeredDialogue);
					break;
			}
		}
	}

	public final void onKey(int f_key)
	{
		renderer.handleKey(f_key);
	}

	public final void paint(Graphics f_g)
	{
		switch (state)
		{
			case 0:
			{
				return;
			}
			default:
			{
				if (script.loaded)
				{
					renderer.paint(f_g);
				}
				break;
			}
		}
	}

	public final void update()
	{
		switch (state)
		{
			case 0:
			{
				if (script.loaded)
				{
					triggeredDialogue= script.findTrigger(1, cursorX, cursorY);

					switch (triggeredDialogue)
					{
						case 0xffffffff:
							break;
						default:
							flagIndex= triggeredDialogue;
							// A passive trigger fires only while its flag is 0.
							switch (flags[flagIndex])
							{
								case 0:
									loadDialogue(script.findTrigger(1, cursorX, cursorY));
									break;
								default:
									break;
							}
							break;
					}
				}
				return;
			}
			case 1:
			{
				if (script.loaded)
				{
					// The panel's state 5 is what lets the runner move to the next node; any other
					// state leaves the current node showing.
					renderer.tick(3);

					switch (renderer.getState())
					{
						case 5:
						{
							// Byte 2 of the node data holds the next node id; a byte of -1
							// promotes to the int -1 and ends the dialogue.
							if (nodeBytes[2] == 0xffffffff)
							{
								String msg= "结束运行";

								switch (dialogueData[8])
								{
									default:
										break;
									case 0:
										flags[dialogueData[1]]= -1;
										break;
								}
								Game.endDialogue(dialogueData);

								state= 2;
								break;
							}
							// Node ids are taken from a signed byte, so only ids 0 to 127 can be
							// followed this way.
							nodeId= nodeBytes[2];

							nodeText= script.getNodeText(nodeId);

							nodeBytes= script.getNodeData(nodeId);

							renderer.showText(ScrollTextPanel.smallFont, nodeText, null, 0, 156, 176, 64);

							break;
						}
						default:
							break;
					}
				}
				return;
			}
			case 2:
			{
				if (waitTicks < 100)
				{
					waitTicks++;
					return;
				}
				waitTicks= 0;

				state= 0;

				return;
			}
		}
	}

	public final boolean isIdle()
	{
		if (state != 1)
		{
			return true;
		}
		return false;
	}

	static void clearFlags()
	{
		int i= 0;
		// Zeroes every flag, so every passive trigger can fire again.
		for (i= 0; i < flags.length; i++)
		{
			flags[i]= 0;
		}
	}
}
