package com.ixtafen.Other;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import com.game.Engine.RecordStore;
import com.tencent.webnet.WebNetInterface;

/**
 * Saves and the paid message, from a new game: the save stone (sprite 23) and the merchant
 * (sprite 24) of scene 0 (data: tools/MakeData.java saveAndPayNpcs).
 */
public class SaveAndPayTest
{
	Driver d;
	CGameApp app;

	@After
	public void exit()
	{
		WebNetInterface.setAnswer(0);
		CSendMessage.getInstance().release();          // as at exit: the next program starts afresh
	}

	void newGame()
	{
		d = Pixels.newGame();
		app = d.app();
	}

	/** Commands (arguments split by ';'), then a few frames. */
	void run(String... cmds)
	{
		for(int i = 0;i < cmds.length;i++)
			app.AddCommand(cmds[i].split(";"), false);
		d.frames(4);
	}

	/** From two tiles below the NPC at x, walks up into it and presses OK. */
	void talkTo(int x)
	{
		run("`83;0;" + x + ";96;0");
		d.m.keyPressed(1);
		d.frames(16);
		d.m.keyReleased(1);
		d.frames(1);
		d.press(16);
		d.frames(4);
	}

	void tap(short[] r)
	{
		d.tap(r[0] + 2, r[1] + 2);
	}

	/** OK until the message boxes have closed. */
	void closeTexts()
	{
		for(int i = 0;i < 6 && !app.m_MsgBox.canControl();i++)
		{
			d.press(16);
			d.frames(10);
		}
	}

	/** A new program, the title's Continue: down to the slot, OK, and OK to the confirmation. */
	void restartAndContinue(int down)
	{
		CTitle.m_choiceSound = false;
		d = new Driver();
		d.frames(16);
		d.press(16);
		app = d.app();
		assertEquals(1, d.game.m_Title.m_CurSel);       // the menu starts on Continue
		d.press(16);
		for(int i = 0;i < down;i++)
			d.press(2);
		d.press(16);
		d.press(16);
		d.frames(60);
	}

	Character hero(int i)
	{
		return (Character)app.m_playerarray.elementAt(i);
	}

	@Test
	public void saveInTheWorldComesBackThroughContinue()
	{
		Driver.clearSaves();
		newGame();
		run("`1;`13 [ 5 ] = 7", "`1;`28 [ 4 ] = 1", "`29;1;2", "`79;0;2", "`79;0;0;4;2", "`71;1", "`1;`87 = 345");
		closeTexts();
		talkTo(384);
		assertEquals(CTool.m_TextInfo[26], app.m_MsgBox.m_saying);
		String[] info = CGameApp.getRecoidInfo();
		assertTrue(info[0].startsWith("\\f" + CTool.getDateString(System.currentTimeMillis()).substring(0, 10)));
		assertEquals(CTool.m_TextInfo[29], info[1]);
		CMySprite p = d.game.m_Scene.m_Player;
		int x = p.m_cx, y = p.m_cy, turn = p.getTurn();
		int hp = hero(1).get(2);

		restartAndContinue(0);
		p = d.game.m_Scene.m_Player;
		assertEquals(2, app.m_stage);
		assertEquals(0, d.game.m_Scene.m_SceneIndex);
		assertEquals(x, p.m_cx);
		assertEquals(y, p.m_cy);
		assertEquals(turn, p.getTurn());
		assertEquals(7, app.m_Mem[5]);
		assertTrue(CTool.ByPosGetBit(app.m_Tag, 4));
		assertEquals(2, CResource.getItem(1).m_Count);
		assertEquals(3, CResource.getItem(0).m_Count);
		assertEquals(2, CResource.getTask(0).m_state);
		assertEquals(2, d.game.m_Scene.ByIndexGetRole(4).m_TaskState);
		assertTrue(CResource.getEvent(0).getEventTriggerState());
		assertEquals(345, app.m_Money);
		assertEquals(2, app.m_playerarray.size());
		assertEquals(2, hero(0).get(0));
		assertEquals(hp, hero(1).get(2));
		assertEquals("进度已读取", app.m_MsgBox.m_saying);   // event 1 runs after a load
	}

	/** After a save in slot 2 the other slots hold one zero byte: choosing one is refused. */
	@Test
	public void loadingAnEmptySlotIsRefusedWithItsText()
	{
		Driver.clearSaves();
		newGame();
		run("`74;2");
		restartAndContinue(0);
		assertEquals(CTool.m_TextInfo[36], app.m_MsgBox.m_saying);
		assertEquals(0, app.m_stage);
	}

	/** Cancel answers 0 without a charge; confirmed, the stand-in answers unpaid. */
	@Test
	public void unpaidMessageTakesTheUnpaidBranch()
	{
		newGame();
		talkTo(432);
		assertEquals(CTool.m_Color[2], Pixels.rgb(d, 60, 80));   // the confirmation took over
		d.press(64);
		closeTexts();
		assertEquals(2, app.m_Mem[6]);
		app.m_Mem[6] = 0;
		talkTo(432);
		d.press(16);
		closeTexts();
		assertEquals(2, app.m_Mem[6]);
		assertEquals(0, app.m_Result);
		assertEquals(0, app.getExpressValue("`67 [ 0 ]"));
	}

	/** Answering paid sets the pay-once bit; the next command 67 goes straight on. */
	@Test
	public void paidMessageSetsItsBitAndIsNotAskedAgain()
	{
		newGame();
		WebNetInterface.setAnswer(1040);
		talkTo(432);
		tap(CSendMessage.CANCEL_RECT);                 // no charge
		closeTexts();
		assertEquals(2, app.m_Mem[6]);
		talkTo(432);
		tap(CSendMessage.OK_RECT);
		closeTexts();
		assertEquals(1, app.m_Mem[6]);
		assertEquals(1, app.getExpressValue("`67 [ 0 ]"));
		WebNetInterface.setAnswer(0);
		app.m_Mem[6] = 0;
		talkTo(432);
		assertFalse(CTool.m_Color[2] == Pixels.rgb(d, 60, 80));
		closeTexts();
		assertEquals(1, app.m_Mem[6]);
	}

	@Test
	public void savingWhereTheSceneForbidsItSaysSo()
	{
		Driver.clearSaves();
		newGame();
		d.game.m_Scene.m_CanSave = 0;
		talkTo(384);
		assertEquals(CTool.m_TextInfo[27], app.m_MsgBox.m_saying);
		assertTrue(CGameApp.getRecoidInfo()[0].endsWith(CTool.m_TextInfo[29]));
	}

	/**
	 * Later saves overwrite one of the three records; the stone saves into the slot loaded, which
	 * command 110 reads back.
	 */
	@Test
	public void theStoneSavesIntoTheSlotLastLoaded() throws Exception
	{
		Driver.clearSaves();
		newGame();
		run("`74;2");
		closeTexts();
		restartAndContinue(2);
		closeTexts();
		run("`1;`13 [ 5 ] = 9");
		talkTo(384);
		assertEquals(3, RecordStore.openRecordStore(Info.RECORD_NAME, false).getNumRecords());
		String[] info = CGameApp.getRecoidInfo();
		assertTrue(info[0].endsWith(CTool.m_TextInfo[29]) && info[1].endsWith(CTool.m_TextInfo[29]));
		closeTexts();
		run("`1;`13 [ 5 ] = 1", "`83;0;24;24;2", "`110;2");   // command 110 reads it back
		d.frames(60);
		assertEquals(9, app.m_Mem[5]);
		assertEquals(384, d.game.m_Scene.m_Player.m_cx);
		assertEquals(2, app.m_stage);
	}
}
