package com.ixtafen.Other;

import static org.junit.Assert.*;

import org.junit.Test;

/** The in-game menus (S_CUI, CIconView) in a new game (data: tools/MakeData.java menus()). */
public class MenuTest
{
	Driver d;
	CGameApp app;
	S_CUI ui;

	/** A new game, in the world of scene 0. */
	void newGame()
	{
		d = Pixels.newGame();
		d.frames(40);
		app = d.app();
		ui = app.m_UI;
	}

	/** Queues a script command (arguments split by ';') and runs frames. */
	void run(String cmd, int frames)
	{
		app.AddCommand(cmd.split(";"), false);
		d.frames(frames);
	}

	/** Answers the open choice box with choice n. */
	void choose(int n)
	{
		d.frames(30);
		for(int i = 0;i < n;i++)
			d.press(2);
		d.press(16);
		d.frames(2);
	}

	/** The text of the open message box, then lets it close. */
	String said()
	{
		String s = app.m_MsgBox.canControl() ? null : app.m_MsgBox.m_saying;
		d.frames(90);
		return s;
	}

	Character member(int i)
	{
		return (Character)app.m_playerarray.elementAt(i);
	}

	@Test
	public void shopSellsAndRefuses()
	{
		newGame();
		app.m_Money = 30;
		run("`46;0;1;3;7;2;|;4;10;1", 2);
		run("`1;`13 [ 5 ] = 7", 2);
		assertFalse(ui.canControl());
		assertEquals(4, ui.m_ShopView.m_items.size());   // 铁剑 hidden: flag 10 is clear
		d.press(16);                                   // 金疮药, 20
		assertEquals(Info.TEXT_GETITEM, text(said()));
		assertEquals(4, CResource.getItem(0).m_Count);
		assertEquals(10, app.m_Money);
		d.press(16);
		assertEquals(Info.TEXT_MONEY_LACK, text(said()));
		app.m_Money = 100;
		CResource.setGoods(0, 99);
		d.press(16);
		assertEquals(Info.TEXT_ITEM_FULL, text(said()));
		assertEquals(100, app.m_Money);
		assertEquals(0, app.m_Mem[5]);                 // the script waits for the shop
		d.press(64);
		d.frames(2);
		assertTrue(ui.canControl());
		assertEquals(7, app.m_Mem[5]);
	}

	/** The index of the longest text s begins with. */
	int text(String s)
	{
		int t = -1;
		for(int i = 0;s != null && i < CTool.m_TextInfo.length;i++)
			if(s.startsWith(CTool.m_TextInfo[i]) && (t < 0 || CTool.m_TextInfo[i].length() > CTool.m_TextInfo[t].length()))
				t = i;
		return t;
	}

	@Test
	public void shopInfoShowsFlaggedItemsAndSellsThemOnce()
	{
		newGame();
		run("`1;`28 [ 10 ] = 1", 1);
		run("`46;0;1;3;7;2;|;4;10;1", 2);
		assertEquals(5, ui.m_ShopView.m_items.size());
		d.press(8);
		d.press(8);
		d.press(8);
		d.press(8);
		assertSame(CResource.getItem(2), ui.m_ShopView.m_object);
		d.press(16);                                   // 铁剑, 100 of 200
		said();
		assertEquals(2, CResource.getItem(2).m_Count);
		assertFalse(CTool.ByPosGetBit(app.m_Tag, 10));
		assertEquals(4, ui.m_ShopView.m_items.size());
	}

	@Test
	public void useProperty()
	{
		newGame();
		run("`29;7;1", 1);
		run("`120;1", 1);                              // level 1: 10 fetch, max HP + 20
		run("`121;11", 2);
		assertEquals(1, ui.m_UseProView.m_items.size());
		assertEquals("生命上限+20", app.IconViewOperIntro(CResource.getItem(7), CResource.getItem(7).m_Info));
		app.m_fetch = 9;
		d.press(16);
		choose(0);
		assertEquals(Info.TEXT_FETCH_LACK, text(said()));
		assertFalse(CTool.ByPosGetBit(app.m_Tag, 11));
		app.m_fetch = 12;
		d.press(16);
		choose(1);                                     // 苏晴
		assertTrue(ui.canControl());
		assertEquals(2, app.m_fetch);
		assertEquals(110, member(1).get(Info.Pro_MAX_HP));
		assertTrue(CTool.ByPosGetBit(app.m_Tag, 11));
	}

	@Test
	public void bagUsesAnItemWhileTheWorldWaits()
	{
		newGame();
		CMySprite p = d.game.m_Scene.m_Player;
		member(0).set(Info.Pro_HP, 40, true);
		d.press(64);                                   // key event: 107 0
		d.frames(2);
		assertEquals(6, ui.m_state);
		int x = p.m_cx;
		d.press(8);                                    // turns the page, the hero stays
		d.press(4);
		assertEquals(x, p.m_cx);
		d.press(16);                                   // into 物品
		d.press(16);                                   // 金疮药
		choose(0);                                     // for 林风
		assertEquals(90, member(0).get(Info.Pro_HP));
		assertEquals(2, CResource.getItem(0).m_Count);
		d.press(64);
		d.press(64);
		assertTrue(ui.canControl());
	}

	@Test
	public void saveSlotsSaveAndAskBeforeReplacing()
	{
		newGame();
		run("`107;1", 2);
		assertEquals(13, ui.m_state);
		d.press(16);                                   // slot 0 is empty: saved at once
		assertTrue(ui.canControl());
		said();
		assertFalse(CGameApp.getRecoidInfo()[0].endsWith(CTool.m_TextInfo[Info.TEXT_EMPTY_RECORD]));
		app.m_Money = 5;
		run("`107;1", 2);
		d.press(16);
		choose(1);                                     // 否置换
		assertEquals(13, ui.m_state);
		d.press(16);
		choose(0);                                     // 是置换
		assertTrue(ui.canControl());
		said();
		app.m_Money = 77;
		run("`110;0", 60);
		assertEquals(5, app.m_Money);
	}

	@Test
	public void taskListShowsTakenTasks()
	{
		newGame();
		d.press(32);                                   // key event: 107 2
		d.frames(2);
		assertEquals(36, ui.m_state);
		assertNull(ui.m_TaskList.m_object);             // none taken yet
		d.press(64);
		run("`79;0;1", 1);
		d.press(32);
		d.frames(2);
		CItem t = (CItem)ui.m_TaskList.m_object;
		assertEquals("寻找钥匙", t.m_Name);
		assertEquals(CResource.getTask(0).m_Intro + "\\n" + CResource.getTask(0).m_Award, t.m_Info);
		d.press(64);
		assertTrue(ui.canControl());
	}

	@Test
	public void bagUpdateAndMenuBar()
	{
		newGame();
		assertEquals(Info.MENU_BAR_HEIGHT, ui.m_barLen);
		run("`6;0;120;120;2", 1);
		for(int i = 0;i < 60 && ui.m_barLen > 0;i++)
			d.frames(1);
		assertEquals(0, ui.m_barLen);                  // reset by the load, grows after it
		d.frames(100);
		assertEquals(Info.MENU_BAR_HEIGHT, ui.m_barLen);
		run("`115", 1);                                // the bag turns to the skills
		app.multiTouch(0, 10, 10, 0);                  // the bar's left button: key 32, the task list
		d.frames(1);
		app.multiTouch(1, 10, 10, 0);
		d.frames(3);
		assertEquals(36, ui.m_state);
		d.press(64);
		d.press(64);
		d.frames(2);
		assertEquals(2, ui.m_page);
		assertSame(CResource.getItem(6), ui.m_BagView.m_object);   // 林风's 狂怒斩
	}

	@Test
	public void screensCloseByTouch()
	{
		newGame();
		d.tap(470, 10);                                // the bar's right button: the bag
		assertEquals(6, ui.m_state);
		assertEquals(7, app.m_virKey.getShowState());  // directions, OK and cancel
		d.tap(450, 252);                               // the virtual cancel key
		assertTrue(ui.canControl());
		assertEquals(3, app.m_virKey.getShowState());
		run("`46;0;1;3;7", 2);
		d.tap(450, 252);
		assertTrue(ui.canControl());
	}

	@Test
	public void wareDropsForAFifthAndEquips()
	{
		newGame();
		d.press(64);
		d.press(8);                                    // 仓库: 金疮药, 铁剑
		d.press(16);
		d.press(16);
		choose(0);                                     // 丢弃
		assertEquals(Info.TEXT_SALE, text(said()));
		assertEquals(2, CResource.getItem(0).m_Count);
		assertEquals(204, app.m_Money);
		d.press(8);
		d.press(16);
		choose(0);                                     // 装备
		choose(0);                                     // 林风
		said();
		assertEquals(1, CResource.getItem(2).m_Equip);
		assertEquals(23, member(0).get(Info.Pro_ACT));
		d.press(16);
		choose(1);                                     // 丢弃: its only copy is worn
		assertEquals(Info.TEXT_CANTSALE, text(said()));
		assertEquals(1, CResource.getItem(2).m_Count);
	}

	@Test
	public void skillsLevelUpForFetch()
	{
		newGame();
		app.m_fetch = 29;
		d.press(64);
		d.press(4);                                    // 技能
		d.press(16);
		choose(1);                                     // 苏晴's: 火球术, 治愈术
		d.press(16);
		choose(0);
		assertEquals(Info.TEXT_FETCH_LACK, text(said()));
		app.m_fetch = 30;
		d.press(16);
		choose(0);
		assertEquals(Info.TEXT_MAGIC_LEVELUP_SUCCEED, text(said()));
		assertEquals(0, app.m_fetch);
		assertEquals(5, member(1).m_skill.at(0));
		assertEquals(8, member(1).m_skill.at(1));      // 烈火术 in 火球术's place
		d.press(16);                                   // 治愈术 has no next level
		choose(0);
		assertEquals(Info.TEXT_MAGIC_MAXLEVEL, text(said()));
	}

	@Test
	public void iconViewMovesInItsGridAndAnswers()
	{
		newGame();
		CIconView v = new CIconView(new short[]{0, 0, 64, 32}, new short[]{70, 0, 11, 32}, null);
		java.util.Vector items = new java.util.Vector();
		for(int i = 0;i < 5;i++)
			items.addElement(CResource.getItem(i));
		v.setObject(items);
		int[] keys = {8, 8, 2, 2, 1, 4, 4, 4};         // two columns, one row in view
		int[] sel = {1, 2, 4, 4, 2, 1, 0, 0};
		for(int i = 0;i < keys.length;i++)
		{
			CInput.SetKey(keys[i]);
			assertEquals(0, v.update());
			assertSame(items.elementAt(sel[i]), v.m_object);
		}
		v.pointerPressed(40, 10);
		assertSame(items.elementAt(1), v.m_object);
		v.pointerPressed(40, 10);
		assertEquals(2, v.update());
		CInput.SetKey(64);
		assertEquals(3, v.update());
		v.setObject(new java.util.Vector());
		assertNull(v.m_object);
	}
}
