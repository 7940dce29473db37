package com.ixtafen.Other;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.After;
import org.junit.Test;

/**
 * Battles (data: tools/MakeData.java), from a new game, driven with the keys. CTool's random
 * numbers answer their highest value, so that no blow misses or is critical unless the stats
 * make it sure, and enemies strike the last living party member.
 */
public class BattleTest
{
	Driver d;
	CGameApp app;
	S_Fight f;

	/** A new game from the title: party 林风 (0) and 苏晴 (1) in scene 0. */
	void newGame()
	{
		d = Pixels.newGame();
		app = d.app();
		f = d.game.m_Fight;
		CTool.m_Random = new Random()
		{
			public int nextInt(int n)
			{
				return n - 1;
			}
		};
	}

	@After
	public void randomAgain()
	{
		CTool.m_Random = new Random();
	}

	Character hero(int i)
	{
		return (Character)app.m_playerarray.elementAt(i);
	}

	/** The k-th enemy still in the battle. */
	Character enemy(int k)
	{
		for(int i = 0;i < f.m_fighterQueue.size();i++)
		{
			Character c = (Character)f.m_fighterQueue.elementAt(i);
			if(c.m_ai && k-- == 0)
				return c;
		}
		return null;
	}

	/** Runs the commands (arguments split by ','), then frames until the battle waits for a command. */
	void run(String... cmds)
	{
		for(int i = 0;i < cmds.length;i++)
			app.AddCommand(cmds[i].split(","), false);
		untilMenu();
	}

	/** Frames until the battle's command menu is open (virtual keys in state 0). */
	void untilMenu()
	{
		d.frames(2);
		for(int i = 0;i < 2000 && !(app.m_stage == 1 && app.m_virKey.getShowState() == 0);i++)
			d.frames(1);
	}

	/** Frames until the message box has closed. */
	void idle()
	{
		for(int i = 0;i < 500 && !app.m_MsgBox.canControl();i++)
			d.frames(1);
	}

	void keys(int... codes)
	{
		for(int i = 0;i < codes.length;i++)
			d.press(codes[i]);
	}

	/** OK until the message boxes have closed and the stage is back in the world. */
	void toWorld()
	{
		for(int i = 0;i < 20 && app.m_stage != 2;i++)
		{
			keys(16);
			d.frames(20);
		}
	}

	/** The kill command (up, OK): event 3 fells every enemy; frames until the spoils show. */
	void kill()
	{
		keys(1, 16);
		d.frames(150);
	}

	boolean knows(Character c, int skill)
	{
		for(int i = 0;i < c.m_skill.size();i++)
			if(c.m_skill.at(i) == skill)
				return true;
		return false;
	}

	@Test
	public void chasingMonsterStartsABattle()
	{
		newGame();
		CMySprite monster = d.game.m_Scene.ByIndexGetRole(5);
		d.m.keyPressed(1);
		for(int i = 0;i < 300 && app.m_stage != 1;i++)
			d.frames(1);
		d.m.keyReleased(1);
		assertEquals(1, app.m_stage);
		assertFalse(monster.m_visible);
		assertEquals("野狼", enemy(0).m_name);   // the last monster row
		assertEquals(4, f.m_fighterQueue.size());
	}

	@Test
	public void attackLandsAndTheTurnPasses()
	{
		newGame();
		run("`70,1,1000,1,2");
		Character bandit = enemy(0);
		keys(16, 16);                                    // 苏晴 (speed 14): attack the bandit
		untilMenu();
		assertEquals(80 - 18, bandit.get(Info.Pro_HP));  // 12 * 2 - 6
		keys(16, 16);                                    // 林风 (speed 12)
		untilMenu();                                     // the bandit (10) strikes 苏晴
		assertEquals(80 - 18 - 30, bandit.get(Info.Pro_HP));
		assertEquals(90 - 20, hero(1).get(Info.Pro_HP));
		assertEquals(20 * 100 / 90, hero(1).get(Info.Pro_ANGER));
	}

	@Test
	public void skillsCostMpOrAngerAndAreRefusedWhenShort()
	{
		newGame();
		run("`70,1,1000,1,2");
		Character bandit = enemy(0);
		keys(4, 16, 16, 16);                             // 苏晴: skills, 火球术 (5 MP), the bandit
		assertEquals(55, hero(1).get(Info.Pro_MP));
		untilMenu();
		assertEquals(80 - 27, bandit.get(Info.Pro_HP));  // 150% of 18
		keys(4, 16, 16);                                 // 林风: skills, 狂怒斩 (30 anger)
		assertEquals(CTool.m_TextInfo[Info.TEXT_ANGER_LACK], app.m_MsgBox.m_saying);
		hero(0).set(Info.Pro_ANGER, 50, true);
		idle();
		keys(16, 16);                                    // every enemy
		assertEquals(20, hero(0).get(Info.Pro_ANGER));
		untilMenu();
		assertEquals(80 - 27 - 36, bandit.get(Info.Pro_HP));   // 120% of 30
	}

	@Test
	public void killCommandRunsItsEvent()
	{
		newGame();
		run("`70,1,1000,1,3,3");
		kill();
		assertNull(enemy(0));
		assertTrue(f.m_over);
	}

	@Test
	public void winningGivesSpoilsAndLevelUps()
	{
		newGame();
		hero(0).set(Info.Pro_EXP, 19, true);             // level 1 needs 20 (1 * 1 * 20)
		int money = app.m_Money;
		run("`70,1,1000,1,2");
		kill();
		assertEquals(money + 30, app.m_Money);
		assertEquals(2, app.m_fetch);
		assertEquals(15, hero(1).get(Info.Pro_EXP));
		assertEquals(2, hero(0).get(Info.Pro_LEVEL));
		assertEquals(120 + 20, hero(0).get(Info.Pro_MAX_HP));
		assertEquals(18 + 3, hero(0).get(Info.Pro_ACT));
		assertTrue(knows(hero(0), 5));                   // the level-2 gift: 治愈术
		toWorld();
		assertEquals(2, app.m_stage);
		assertEquals(1, app.m_Result);
		run("`70,0,1000,1,2");                           // no kill command
		enemy(0).set(Info.Pro_HP, 1, true);
		keys(16, 16);
		d.frames(150);
		toWorld();
		assertEquals(2, app.m_stage);
		assertEquals(0, app.m_waitcount);               // scripts wait for texts again
	}

	@Test
	public void losingRunsTheLoseEvent()
	{
		newGame();
		hero(0).set(Info.Pro_HP, 1, true);
		hero(1).set(Info.Pro_HP, 1, true);
		app.AddCommand("`70,1,1000,1,3,3".split(","), false);   // the wolves (16) act first
		for(int i = 0;i < 1000 && !f.m_over;i++)
			d.frames(1);
		assertTrue(hero(0).m_dead && hero(1).m_dead);
		d.frames(300);
		assertNotSame(app, d.game.m_GameApp);            // event 2 went back to the title
	}

	@Test
	public void losingWithoutKillReturnsToTheWorld()
	{
		newGame();
		hero(0).set(Info.Pro_HP, 1, true);
		hero(1).set(Info.Pro_HP, 1, true);
		d.m.keyPressed(4);                               // beside the drill master (sprite 6)
		d.frames(8);
		d.m.keyReleased(4);
		d.frames(1);
		keys(16);                                        // its text, then the battle
		d.frames(8);
		keys(16);
		d.frames(8);
		keys(16);
		untilMenu();
		kill();
		assertEquals("无法使用必杀", app.m_MsgBox.m_saying);
		d.frames(60);
		keys(2, 16, 16);                                 // attack; the master fells the last
		for(int i = 0;i < 1000 && app.m_stage != 2;i++)
			d.frames(1);
		d.frames(100);
		assertEquals(0, app.m_Result);
		assertEquals(120, hero(0).get(Info.Pro_HP));     // healed by the master's script (63)
		assertFalse(hero(1).m_dead);
	}

	/** Runs the commands (arguments split by ',') in the world, a second each. */
	void world(String... cmds)
	{
		for(int i = 0;i < cmds.length;i++)
		{
			app.AddCommand(cmds[i].split(","), false);
			d.frames(60);
		}
	}

	@Test
	public void partyCommands()
	{
		newGame();
		world("`71,2,0", "`72,1,6", "`77,0,2", "`114,1,1,-50,7,2");
		Character lin = hero(0), su = hero(1);
		assertEquals(3, lin.get(Info.Pro_LEVEL));        // two levels: +20 max HP, +3 ACT each
		assertEquals(160, lin.get(Info.Pro_MAX_HP));
		assertTrue(knows(lin, 5));
		assertTrue(knows(su, 6));
		assertEquals(18 + 6 + 5, lin.get(Info.Pro_ACT)); // and the iron sword
		assertEquals(1, CResource.getItem(2).m_Equip);
		assertEquals(40, su.get(Info.Pro_HP));           // 114: used on herself
		assertEquals(14, su.get(Info.Pro_ACT));
		world("`74,0", "`122,0,2");
		assertEquals(24, lin.get(Info.Pro_ACT));
		assertEquals(0, CResource.getItem(2).m_Equip);
		world("`110,0");                                 // the save brings the sword back
		assertEquals(29, hero(0).get(Info.Pro_ACT));
		assertEquals(1, CResource.getItem(2).m_Equip);
		su = hero(1);
		su.m_dead = true;
		su.set(Info.Pro_HP, 0, true);
		world("`63");
		assertFalse(su.m_dead);
		assertEquals(90, su.get(Info.Pro_HP));
	}

	@Test
	public void reviveInBattle()
	{
		newGame();
		hero(1).set(Info.Pro_HP, 1, true);
		run("`70,1,1000,0,3,3");                         // the script runs on; a wolf fells 苏晴
		assertTrue(hero(1).m_dead);
		app.AddCommand(new String[]{"`101"}, false);
		d.frames(2);
		assertFalse(hero(1).m_dead);
		assertEquals(90, hero(1).get(Info.Pro_HP));
		keys(16, 16);                                    // 林风's turn ends: she is back in the order
		untilMenu();
		assertTrue(hero(1).m_control);
		assertTrue(java.util.Arrays.asList(f.m_curSpeedList).contains(hero(1)));
	}

	@Test
	public void damageFollowsTheExpressions()
	{
		newGame();
		app.AddCommand("`77,0,2".split(","), false);     // 林风's sword: ACT +5
		CTool.m_ExpressList[CTool.m_EnemyAttackExpress] = "A7 + 1";
		run("`70,1,1000,1,2");
		Character bandit = enemy(0);
		bandit.set(Info.Pro_AD, 20, true);
		keys(16, 16);                                    // 苏晴: 12 * 2 - 20
		untilMenu();
		keys(16, 16);                                    // 林风: 23 * 2 - 20
		untilMenu();
		assertEquals(80 - 4 - 26, bandit.get(Info.Pro_HP));
		assertEquals(90 - 15, hero(1).get(Info.Pro_HP)); // the bandit: 14 + 1
		bandit.set(Info.Pro_AD, 99, true);
		keys(16, 16);                                    // at least 1
		untilMenu();
		assertEquals(80 - 4 - 26 - 1, bandit.get(Info.Pro_HP));
	}

	/** The newest floating number, once one shows. */
	int[] shown()
	{
		for(int i = 0;i < 60 && f.m_ShowText.size() == 0;i++)
			d.frames(1);
		return (int[])f.m_ShowText.lastElement();
	}

	@Test
	public void missesCriticalsAndSureHits()
	{
		newGame();
		run("`70,1,1000,1,2");
		Character bandit = enemy(0);
		hero(1).set(Info.Pro_HIT, 0, true);              // 苏晴 misses: 100 - 0 + 3 above any roll
		keys(16, 16);
		int[] r = shown();
		assertEquals(0, r[0]);                           // MISS: HP row, value 0
		assertEquals(S_Fight.TEXT_HP, r[1]);
		untilMenu();
		assertEquals(80, bandit.get(Info.Pro_HP));
		hero(0).set(Info.Pro_VIOLENCE, 100, true);       // 林风 strikes critically: double
		keys(16, 16);
		r = shown();
		assertEquals(-60, r[0]);
		assertEquals(1, r[2]);
		untilMenu();
		assertEquals(20, bandit.get(Info.Pro_HP));
		keys(4, 16, 16, 16);                             // 苏晴's 火球术 cannot miss
		for(int i = 0;i < 200 && enemy(0) != null;i++)
			d.frames(1);
		assertNull(enemy(0));
	}

	@Test
	public void turnOrderFollowsSpeed()
	{
		newGame();
		hero(0).set(Info.Pro_SPEED, 1, true);
		hero(1).set(Info.Pro_SPEED, 2, true);
		run("`70,1,1000,1,2,3");
		assertEquals("野狼", f.m_curSpeedList[0].m_name);
		assertEquals("山贼", f.m_curSpeedList[1].m_name);
		assertSame(hero(1), f.m_curSpeedList[2]);
		assertEquals(hero(1).m_name, f.m_TipText);       // both enemies struck before 苏晴's turn
		assertEquals(90 - 24 - 20, hero(1).get(Info.Pro_HP));
	}

	@Test
	public void levelUpsCarryTheExpOver()
	{
		newGame();
		hero(1).set(Info.Pro_EXP, 90, true);             // 20 for level 2 and 80 for level 3
		run("`70,1,1000,1,2");
		kill();
		assertEquals(3, hero(1).get(Info.Pro_LEVEL));
		assertEquals(90 + 15 - 20 - 80, hero(1).get(Info.Pro_EXP));
		assertEquals(90 + 2 * 15, hero(1).get(Info.Pro_MAX_HP));
		assertEquals(1, CResource.getItem(1).m_Count);   // the level-3 gift: 还魂丹
		toWorld();
		assertEquals(120, hero(1).get(Info.Pro_HP));     // refilled after the battle
	}

	@Test
	public void itemsHealAlliesAndReviveTheFallen()
	{
		newGame();
		world("`29,1,1");                                // a 还魂丹
		hero(1).set(Info.Pro_HP, 1, true);
		run("`70,1,1000,1,3");                           // the wolf (speed 16) fells 苏晴
		assertTrue(hero(1).m_dead);
		keys(2, 16, 16, 16);                             // 林风: bag, 金疮药, himself at full HP: refused
		assertEquals(CTool.m_TextInfo[Info.TEXT_CANNOT_USE_PROP], app.m_MsgBox.m_saying);
		idle();
		keys(8, 16, 16);                                 // 还魂丹 on the fallen 苏晴
		d.frames(30);
		assertFalse(hero(1).m_dead);
		assertEquals(30, hero(1).get(Info.Pro_HP));
		assertEquals(0, CResource.getItem(1).m_Count);
		untilMenu();
		int hp = hero(1).get(Info.Pro_HP);
		keys(2, 16, 16, 2, 16);                          // bag, 金疮药, down to 苏晴
		d.frames(30);
		assertEquals(hp + 50, hero(1).get(Info.Pro_HP));
		assertEquals(2, CResource.getItem(0).m_Count);
		untilMenu();
		keys(2, 16, 16, 16);                             // 金疮药 on 林风 at full HP: refused
		idle();
		hp = hero(1).get(Info.Pro_HP);
		keys(64, 1, 64, 16);                             // out of the bag and the menu, OK
		d.frames(30);
		assertEquals(120, hero(0).get(Info.Pro_HP));    // no blow on the refused target
		assertEquals(hp, hero(1).get(Info.Pro_HP));
	}

	/** A tap on box of the shop list frame. */
	void tapShop(int box)
	{
		short[] r = Pixels.box(f.m_UIAnime, S_Fight.FRAME_SHOP_LIST, box);
		d.tap(r[0] + 2, r[1] + 2);
	}

	@Test
	public void battleShopSellsAndRunsItsEventWhenMoneyIsShort()
	{
		newGame();
		run("`70,1,1000,1,2");
		keys(8, 16);                                     // shop
		tapShop(S_Fight.UI_SHOP_OK);                     // 金疮药
		keys(1, 1, 16);                                  // 3 of them for 60
		assertEquals(200 - 60, app.m_Money);
		assertEquals(3 + 3, CResource.getItem(0).m_Count);
		idle();
		keys(8, 16, 1, 16);                              // 2 还魂丹 for 160: too little money
		d.frames(60);
		assertEquals("金钱不够，先去赚些钱吧", app.m_MsgBox.m_saying);   // event 4
		assertEquals(200 - 60, app.m_Money);
		assertEquals(0, CResource.getItem(1).m_Count);
		idle();
		keys(64);                                        // back to the list
		tapShop(S_Fight.UI_SHOP_CANCEL);
		assertEquals(0, app.m_virKey.getShowState());   // back in the command menu
	}
}
