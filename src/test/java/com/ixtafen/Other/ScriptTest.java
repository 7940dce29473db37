/*
 * Checks, in a fresh `Driver`, the settings and tables the program loads, the script interpreter
 * run through `CGameApp`'s command queue, the goods command, and the `CTool` helpers for
 * expressions, bit flags and splitting. Most tests build a `Driver` first because it fills the
 * static tables that `CResource` and `CTool` read. `run` queues a batch of commands and then calls
 * `RunCommand` once.
 */
package com.ixtafen.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Settings, tables, scripts and goods, run through CGameApp as Instance.Init builds it. */
public class ScriptTest
{
	/** Runs the commands through the app's queue. */
	static CGameApp run(CGameApp app, String[][] cmds)
	{
		// The `false` flag is the same one that every other test passes to `AddCommand`.
		app.AddCommand(cmds, false);
		app.RunCommand();
		return app;
	}

	@Test
	public void settingsAndTablesLoad()
	{
		// Building the driver loads the settings and tables into statics, so nothing more is
		// needed here.
		new Driver();
		assertEquals("空记录", CTool.m_TextInfo[29]);
		assertEquals(3, CTool.m_MAXEQUIP);
		assertEquals(-1, CTool.m_fTextMaxWidth);
		assertEquals("铁剑", CResource.getItem(2).m_Name);
		assertEquals(1, CResource.getProperty(1).m_Pro[Info.Pro_PROFESSION]);
		assertEquals("`26", CResource.getEvent(0).m_Command[3][0]);
		assertEquals(1, CResource.getTask(0).m_NpcInfo.length);
	}

	@Test
	public void scriptRuns()
	{
		// Trace: `` `13 [ 1 ] `` becomes 42, so tag bit 42 - 33 = 9 is set. `%%1` in string 0 is
		// replaced by 42. The `` `47 `` test is false, which skips the 99. The `` `49 `` switch on
		// 42 runs only case 42, so the default's 3 never runs.
		CGameApp app = run(new Driver().app(), new String[][]{
			{"`1", "`13 [ 4 ]"}, {"`1", "`28 [ 16 ]"}, {"`1", "`104 [ 2 ]"},
			{"`1", "`13 [ 1 ] = 6 * 7"}, {"`1", "`28 [ `13 [ 1 ] - 33 ] = 5"}, {"`1", "`104 [ 1 ] = 侠客"},
			{"`1", "`104 [ 0 ] = 第%%1号"},
			{"`47", "`13 [ 1 ] == 0"}, {"`1", "`13 [ 2 ] = 99"}, {"`48"},
			{"`49", "`13 [ 1 ]"},
			{"`19", "41"}, {"`1", "`13 [ 2 ] = 1"}, {"`24"},
			{"`19", "42"}, {"`1", "`13 [ 2 ] = 2"}, {"`24"},
			{"`22"}, {"`1", "`13 [ 2 ] = 3"},
			{"`23"},
			{"`0", "-1", "%%1,##2,@@0,AA1"},
			{"`4"}, {"`1", "`13 [ 3 ] = 5"},
		});
		assertEquals(42, app.getExpressValue("`13 [ 1 ]"));
		assertEquals(1, app.getExpressValue("`28 [ 9 ]"));
		assertEquals(2, app.m_Mem[2]);
		assertEquals("第42号", app.m_String[0]);
		assertEquals(0, app.m_switchLevel);
		// `%%1` reads memory 1 and `##2` reads item 2's name. `AA1` reads string 1, and `@@0`
		// comes out as 林风.
		assertEquals("42,铁剑,林风,侠客", app.m_MsgBox.m_saying);
		// Running stops at the open message box, leaving `` `4 `` and the command after it in the
		// queue.
		assertEquals(2, app.m_CommandQueue.size());
		app.RunCommand();
		// `` `4 `` drops the rest of the queue, so memory 3 is never set.
		assertEquals(0, app.m_Mem[3]);
		assertEquals(0, app.m_CommandQueue.size());
	}

	@Test
	public void goodsCommand()
	{
		CGameApp app = run(new Driver().app(), new String[][]{{"`29", "0", "5", "2", "1"}});
		CItem potion = CResource.getItem(0);
		potion.m_Equip = 2;
		assertEquals(5, app.getExpressValue("`29 [ 0 ]"));
		run(app, new String[][]{{"`29", "0", "0", "2", "200"}});
		assertEquals(2, potion.m_Count);
		// Item 2 is given 200 but holds 99.
		assertEquals(99, CResource.getItem(2).m_Count);
	}

	@Test
	public void expressions()
	{
		// Tokens must be separated by spaces. Traces: 3 - 3 = 0 from integer division and
		// remainder, - 7 / 2 truncates to -3, comparisons yield 1 or 0, and (3 >= 4) = 0 != 1
		// gives 1.
		String[] exp = {"2 + 3 * 4", "( 2 + 3 ) * - 4", "7 / 2 - 7 % 4", "- 7 / 2", "1 + 1 == 2", "3 < 2 + 1",
				"3 >= 4 != 1"};
		int[] val = {14, -20, 0, -3, 1, 0, 1};
		for(int i = 0;i < exp.length;i++)
		{
			Vector v = new Vector();
			CTool.getStringtoVec(exp[i], " ", v, true);
			assertEquals(exp[i], val[i], CTool.getMainExpression(v));
		}
	}

	@Test
	public void bitFlags()
	{
		byte[] bits = new byte[2];
		CTool.ByPosSetBit(bits, 9, 1);
		CTool.ByPosSetBit(bits, 15, 1);
		// Bit 9 is bit 1 of byte 1 (value 2) and bit 15 is bit 7 (value 128), so 2 + 128 = 130
		// reads back as the signed byte -126.
		assertEquals(-126, bits[1]);
		assertTrue(CTool.ByPosGetBit(bits, 9));
		assertFalse(CTool.ByPosGetBit(bits, 1));
		CTool.ByPosSetBit(bits, 9, 0);
		assertFalse(CTool.ByPosGetBit(bits, 9));
	}

	@Test
	public void splitting()
	{
		String[][] c = CTool.splitCommandString("`18,5/`20,1,2", '/', ',');
		assertEquals(2, c.length);
		assertEquals("2", c[1][2]);
		Vector v = new Vector();
		CTool.splitString("是|否||取消", '|', v);
		// The empty field between the two bars is kept, giving four entries.
		assertEquals(4, v.size());
		v.removeAllElements();
		CTool.getStringtoVec(" `13  [ 2 ]", " ", v, true);
		assertEquals("[", v.elementAt(1));
		// With `true`, the empty pieces from the leading and doubled spaces are dropped, leaving
		// four tokens.
		assertEquals(4, v.size());
	}
}
