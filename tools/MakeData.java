// Writes the game's data files under src/main/resources from the readable description below.
// Run from the project root: java tools/MakeData.java
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MakeData
{
	static final String ROOT = "src/main/resources";

	public static void main(String[] args) throws Exception
	{
		// Settings, texts and tables.
		cfg();
		tables();

		// Animations and placeholder images.
		animations();
		battle();
		menus();

		// Scenes and maps.
		scenes();

		// The paid messages.
		messages();

		// The index of the images written above.
		imageIndex();
	}

	// ---- settings and texts (/bin/cfg.par, /bin/help.bin) ----

	/** Texts by index (Info.TEXT_*); the comment beside each index in Info.java says what it is. */
	static final String[] TEXTS = {
		"技能升级成功", "装备成功", "获得物品", "获得金钱", "学会技能", "获得特殊功能", "升级提醒", "获得经验",
		"主角死亡", "魔法不足", "没有学习到技能", "不能使用技能", "战斗中可用", "技能已升级到最高级",
		"装备出战能力不足无法装备", "装备部位不对", "背包已满", "金钱不足", "身上无该物品",
		"新换上的跟旧装备属性一样", "未修复", "不能丢弃", "丢弃", "单位", "怒气不足", "非法记录", "记录上限",
		"内部原因不能记录", "功绩不足", "空记录", "开始攻击", "开始使用技能", "开始使用特殊功能", "打开音效",
		"确定读取记录", "购买", "当前记录为空", "是否替换此记录", "当前记录已存在 请确定是否替换此记录", "物品",
		"仓库", "技能", "是否确定执行次任务", "是置换", "否置换", "获得战利品", "技能升级", "技能级别",
	};

	/** /bin/cfg.par, field by field in the order of CGameApp.ReadIni. */
	static void cfg() throws IOException
	{
		Out o = new Out("/bin/cfg.par");
		o.writeByte(48);                 // m_InfoDelay: frames a centred text stays
		o.writeByte(0); o.writeByte(0);
		o.writeByte(2);                  // m_fight_lose_idx: event run when the party loses
		o.writeByte(3);                  // m_fight_kill_idx: event of the kill command
		o.writeByte(4);                  // m_money_msg_idx: event run when money is short in the battle shop
		o.writeByte(0);                  // m_MineAttackExpress: index into the expression list
		o.writeByte(1);                  // m_EnemyAttackExpress
		o.writeByte(0); o.writeByte(0);
		o.writeByte(2);                  // m_titleEffectIdx
		o.writeByte(1);                  // m_LevelCtrl
		o.writeByte(3);                  // m_COMRADE_MISSIDX: the party's miss chance (expression 3)
		o.writeByte(4);                  // m_ENEMY_MISSIDX
		o.writeByte(5);                  // m_COMRADE_CRUELIDX: the party's critical chance
		o.writeByte(6);                  // m_ENEMY_CRUELIDX
		o.writeByte(2);                  // m_SpriteSpeed: speed index 0..4
		o.writeByte(3);                  // m_SpriteRange
		o.writeByte(48);                 // m_SpriteHeight
		short[] fight = {90, 120, 20, 50, 60, 25, 20, 50};   // m_FIGHT_X .. m_FIGHT_Y_OFFSET2: the formation
		for(int i = 0;i < fight.length;i++)
			o.writeShort(fight[i]);
		// damage by the party and by enemies, (CTool.EXP_EXPRESS) the exp level `1 needs to rise,
		// then the miss and the critical chances in percent of the party and of enemies; A<n> is
		// the actor's stat n, D<n> the target's (Character)
		String[] express = {"A7 * 2 - D8", "A7 * 2 - D8", "`1 * `1 * 20", "100 - A11 + D12", "100 - A11 + D12",
			"A10", "A10 / 2"};
		o.writeByte(express.length);
		for(int i = 0;i < express.length;i++)
			o.writeUTF(express[i]);
		o.writeInt(0xFFFF00);            // m_COLOR_B
		o.writeInt(0xFFFFFF);            // m_COLOR_C
		o.writeInt(0x000000);            // m_shadowColor
		o.writeInt(0); o.writeInt(0);
		int[] colors = {0x000000, 0xFFFFFF, 0x2040C0, 0x20A040, 0xFFF0A0, 0x805020, 0x102060, 0xE0B020, 0xC0C0C0, 0xE02020};
		for(int i = 0;i < 10;i++)
			o.writeInt(colors[i]);
		String[] equip = {"武器", "防具", "饰品"};
		o.writeByte(equip.length);       // m_MAXEQUIP and m_Equip_Name
		for(int i = 0;i < equip.length;i++)
			o.writeUTF(equip[i]);
		o.writeByte(0); o.writeByte(0); o.writeByte(0); o.writeByte(0);
		o.writeByte(0);                  // m_Sp2ImageName: none
		String[] tips = {"提示：按确定键与人物对话。", "提示：记得经常存档。"};
		o.writeByte(tips.length);
		for(int i = 0;i < tips.length;i++)
			o.writeUTF(tips[i]);
		byte[][] plui = {                // profession, then level-up gains of stats 2, 4, 7, 8, 9, 10, 12
			{0, 20, 10, 3, 2, 1, 1, 1},
			{1, 15, 15, 2, 1, 1, 1, 1},
		};
		o.writeByte(plui.length);
		for(int i = 0;i < plui.length;i++)
			o.write(plui[i]);
		short[][] levelupItem = {{2, 5, 0}, {3, 1, 1}};   // rows (level, item id, character index)
		o.writeByte(levelupItem.length);
		for(int i = 0;i < levelupItem.length;i++)
			for(int j = 0;j < 3;j++)
				o.writeShort(levelupItem[i][j]);
		o.writeByte(TEXTS.length);
		for(int i = 0;i < TEXTS.length;i++)
			o.writeUTF(TEXTS[i]);
		short[][] effectEx = {};         // six shorts an effect
		o.writeByte(effectEx.length);
		for(int i = 0;i < effectEx.length;i++)
			for(int j = 0;j < 6;j++)
				o.writeShort(effectEx[i][j]);
		o.save();

		o = new Out("/bin/help.bin");    // help text, then about text
		o.writeUTF("方向键：行走、选择|确定键：对话、确认|取消键：返回、打开菜单|数字键：快捷功能");
		o.writeUTF("一款回合制角色扮演游戏。|感谢您的游玩！");
		o.save();
	}

	// ---- tables: image index, events, items, properties, tasks ----

	/** Events by id (cfg.par fixes 0..4): each a list of commands {"`N", args...}. */
	static final String[][][] EVENTS = {
		{   // 0 new game: variables, party, first goods and money
			{"`1", "`13 [ 20 ]"}, {"`1", "`28 [ 32 ]"}, {"`1", "`104 [ 8 ]"},
			{"`26", "0"}, {"`26", "1"},
			{"`1", "`87 = 200"},
			{"`29", "0", "3", "2", "1"},
			{"`75", "0", "1"},
			// the player, the keys' map events (scene 0: 3..6 number keys 1, 3, 7, 9; 7 key 32;
			// 8 key 64), then scene 0 at tile (5, 5) facing down, and the world stage
			{"`106", "100", "48"}, {"`11", "-3", "-4", "-5", "-6", "-7", "-8"},
			{"`6", "0", "120", "120", "2"}, {"`37", "2"},
		},
		{{"`75", "0", "1"}, {"`73", "进度已读取"}}, // 1 run after a load: the battle shop again
		{{"`73", "胜败乃兵家常事"}, {"`69"}},      // 2 party lost: back to the title
		{{"`102"}},                                 // 3 kill command: every enemy falls
		{{"`73", "金钱不够，先去赚些钱吧"}},       // 4 money short in the battle shop
	};

	/** Items by id: kind (1 goods, 2 skill), name, info, price, m_Apply (meanings in CItem). */
	static final Object[][] ITEMS = {
		{1, "金疮药", "恢复50点生命", 20, new int[]{-1, 1, 1, 1, 1, 50}},
		{1, "还魂丹", "复活同伴并恢复30点生命", 80, new int[]{-1, 2, 1, 1, 1, 30}},
		{1, "铁剑", "攻击+5", 100, new int[]{0, 3, 0, 0, 7, 5}},
		{1, "布衣", "防御+3", 80, new int[]{1, 3, 0, 0, 8, 3}},
		{2, "火球术", "火焰伤害一名敌人，必中", 0, new int[]{8, 0, 1, 701, 150, 1, 5, 23, 0}},
		{2, "治愈术", "恢复一名同伴60点生命", 0, new int[]{-1, 1, 1, 702, 0, 1, 4, 1, 60}},
		{2, "狂怒斩", "消耗怒气攻击全体敌人", 0, new int[]{-1, 0, 0, 703, 120, 0, 30}},
		{1, "强身丹", "生命上限+##0", 50, new int[]{-1, 4, 0, 1, 2, 10, 2, 20, 2, 30}},
		// A skill's m_Apply[0] is its next level (S_CUI), learned for that one's price in fetch.
		{2, "烈火术", "烈焰伤害一名敌人，必中", 30, new int[]{-1, 0, 1, 701, 220, 1, 8, 23, 0}},
	};

	/**
	 * Characters by id (m_pIndex): name, {animation, portrait, profession, speed icon},
	 * {name cell, head cell, may use property items}, stats by Info.Pro_* (enemies: 13 money,
	 * 14 exp, 15 fetch given), skill ids, drops (item id, chance %).
	 */
	static final Object[][] PROPERTIES = {
		{"林风", new int[]{21, 0, 0, 1}, new int[]{0, 0, 1},
			new int[]{1, 120, 120, 30, 30, 0, 100, 18, 10, 12, 5, 90, 5, 0, 0, 0}, new int[]{6}, new int[]{}},
		{"苏晴", new int[]{22, 1, 1, 2}, new int[]{1, 1, 1},
			new int[]{1, 90, 90, 60, 60, 0, 100, 12, 8, 14, 5, 90, 8, 0, 0, 0}, new int[]{4, 5}, new int[]{}},
		{"山贼", new int[]{31, 2, 0, 3}, new int[]{2, 2, 0},
			new int[]{1, 80, 80, 20, 20, 0, 100, 14, 6, 10, 5, 85, 3, 30, 15, 2}, new int[]{0, 0, 4}, new int[]{0, 50}},
		{"野狼", new int[]{32, 3, 0, 4}, new int[]{3, 3, 0},
			new int[]{2, 60, 60, 0, 0, 0, 100, 16, 4, 16, 5, 85, 6, 10, 12, 1}, new int[]{0}, new int[]{1, 20}},
		{"教头", new int[]{33, 4, 0, 5}, new int[]{3, 4, 0},
			new int[]{5, 400, 400, 0, 0, 0, 100, 45, 20, 20, 10, 95, 5, 0, 0, 0}, new int[]{0}, new int[]{}},
	};

	/** Tasks by id: title, intro, award, main task, state, NPC rows (sprite, scene, NPC task state). */
	static final Object[][] TASKS = {
		{"寻找钥匙", "村长的钥匙丢了，帮他找回来。", "金钱100", 1, 0, new int[][]{{4, 0, 1}}},
	};

	static void tables() throws IOException
	{
		Out o = new Out("/bin/event.bin");
		o.writeShort(EVENTS.length);
		for(int i = 0;i < EVENTS.length;i++)
		{
			o.writeByte(EVENTS[i].length);
			for(int j = 0;j < EVENTS[i].length;j++)
			{
				o.writeByte(EVENTS[i][j].length);
				for(int k = 0;k < EVENTS[i][j].length;k++)
					o.writeUTF(EVENTS[i][j][k]);
			}
		}
		o.save();

		o = new Out("/bin/item.bin");
		o.writeShort(ITEMS.length);
		for(int i = 0;i < ITEMS.length;i++)
		{
			o.writeByte(((Integer)ITEMS[i][0]).intValue());
			o.writeUTF((String)ITEMS[i][1]);
			o.writeUTF((String)ITEMS[i][2]);
			o.writeInt(((Integer)ITEMS[i][3]).intValue());
			shorts(o, (int[])ITEMS[i][4], true);
		}
		o.save();

		o = new Out("/bin/property.bin");
		o.writeShort(PROPERTIES.length);
		for(int i = 0;i < PROPERTIES.length;i++)
		{
			Object[] p = PROPERTIES[i];
			o.writeUTF((String)p[0]);
			shorts(o, (int[])p[1], false);
			shorts(o, (int[])p[2], false);
			int[] stat = (int[])p[3];
			for(int j = 0;j < stat.length;j++)
				o.writeInt(stat[j]);
			shorts(o, (int[])p[4], true);
			shorts(o, (int[])p[5], true);
		}
		o.save();

		o = new Out("/bin/task.bin");
		o.writeShort(TASKS.length);
		for(int i = 0;i < TASKS.length;i++)
		{
			for(int j = 0;j < 3;j++)
				o.writeUTF((String)TASKS[i][j]);
			o.writeByte(((Integer)TASKS[i][3]).intValue());
			o.writeByte(((Integer)TASKS[i][4]).intValue());
			int[][] rows = (int[][])TASKS[i][5];
			o.writeByte(rows.length);
			for(int j = 0;j < rows.length;j++)
				shorts(o, rows[j], false);
		}
		o.save();
	}

	/** Writes a as shorts, after a byte count when counted. */
	static void shorts(Out o, int[] a, boolean counted) throws IOException
	{
		if(counted)
			o.writeByte(a.length);
		for(int i = 0;i < a.length;i++)
			o.writeShort(a[i]);
	}

	/** /bin/image.idx: the key of every PNG under ROOT ("system/25" for /system/25.png), sorted. */
	static void imageIndex() throws IOException
	{
		java.util.Vector keys = new java.util.Vector();
		listImages(new File(ROOT), "", keys);
		Out o = new Out("/bin/image.idx");
		o.writeShort(keys.size());
		for(int i = 0;i < keys.size();i++)
			o.writeUTF((String)keys.elementAt(i));
		o.save();
	}

	static void listImages(File dir, String prefix, java.util.Vector keys)
	{
		String[] names = dir.list();
		java.util.Arrays.sort(names);
		for(int i = 0;i < names.length;i++)
		{
			File f = new File(dir, names[i]);
			if(f.isDirectory())
				listImages(f, prefix + names[i] + "/", keys);
			else if(names[i].endsWith(".png"))
				keys.addElement(prefix + names[i].substring(0, names[i].length() - 4));
		}
	}

	// ---- animations and placeholder images ----

	/**
	 * Placeholder images (one flat colour, at the size the code needs) and the animations (file
	 * layout at the top of CAnimation). An animation is given by its image keys (none: its sheet
	 * sprite/NAME) and lines: "f" starts a frame, followed by its pieces "p image,sx,sy,w,h,
	 * transform,x,y", boxes "b x,y,w,h,type" and points "t x,y,type", all relative to the frame
	 * origin; "s frame,delay,frame,delay..." is a sequence.
	 */
	static void animations() throws IOException
	{
		png("0", 480, 320, 0x203050);        // title background
		png("title/0", 240, 40, 0xC0A040);   // title logo
		png("title/1", 120, 28, 0x806040);   // menu item
		png("title/2", 130, 30, 0xE0A060);   // menu item, selected
		png("title/3", 80, 28, 0x2060C0);    // button: on, load
		png("title/4", 80, 28, 0xB03030);    // button: off, cancel, close
		png("title/5", 200, 20, 0xE0E0E0);   // "press a key"
		png("system/2", 25, 20, 0xE0B020);   // gold icon (Info.GOLD_*)
		png("system/3", 20, 21, 0xC060C0);   // fetch icon (Info.FETCH_*)
		png("system/5", 91, 10, 0xFFFFFF);   // m_NumPic1: 13 cells 7x10 (0..9 / + -)
		png("system/8", 91, 10, 0xFFFF80);   // m_NumPic2
		png("system/11", 91, 11, 0xFFFFFF);  // m_NumPic4: 7x11 cells
		png("system/9", 16, 16, 0xFFFF00);   // load screen arrow
		png("system/12", 64, 64, 0x404040);  // virtual direction pad
		png("system/13", 44, 11, 0xA0A0A0);  // roll bar: track, up, down, slider
		int[] bars = {0xE03030, 0x3060E0, 0xE08020, 0x30C030};
		for(int i = 0;i < 4;i++)
			png("system/" + (20 + i), 80, 6, bars[i]);   // HP, MP, anger, exp bars
		png("system/25", 140, 12, 0x40C0FF); // loading bar
		png("sprite/5", 12, 8, 0xFFFFFF);
		png("sprite/6", 100, 100, 0xD0A080);
		png("sprite/7", 24, 24, 0xC0C0C0);
		png("sprite/18", 12, 12, 0xFFFFFF);
		png("sprite/19", 150, 36, 0xFFE080);

		// 902 the title. 0 sound prompt (boxes text, on, off), 1 load screen (slots 0..2, load,
		// cancel), 2 slot selection (point 0 the arrow), 3 load confirmation (text, load, cancel),
		// 5 help and 6 about (text, roll bar, close), 13 "press a key", 14 the menu (box 0 back,
		// 1..3 web links; for item i point 3i the highlight, its type the action, 3i+1 the item,
		// 3i+2 the selected item), 15..21 the items, 22..28 the selected items (box 0 the item).
		String panel5 = "p4,0,0,60,28,0,100,34 b-150,-50,300,60,0 b156,-50,11,60,0 b100,34,60,28,0 b-170,-70,350,140,0";
		String menu = "p0,0,0,240,40,0,-120,-155 b200,-160,40,40,0 b170,90,60,20,0 b170,112,60,20,0 b170,134,60,20,0";
		int[] action = {0, 1, 2, 3, 4, 6, 5};   // start, continue, settings, help, about, web, quit
		for(int i = 0;i < 7;i++)
		{
			int y = -105 + 36 * i;
			menu += " t0," + (y + 14) + "," + action[i] + " t-60," + y + ",0 t-65," + (y - 1) + ",0";
		}
		String[] title = new String[29];
		title[0] = "f p3,0,0,80,28,0,-100,0 p4,0,0,80,28,0,20,0 b-100,-40,200,20,0 b-100,0,80,28,0 b20,0,80,28,0 b-130,-60,260,110,0";
		title[1] = "f p3,0,0,80,28,0,-150,70 p4,0,0,80,28,0,70,70 b-150,-100,300,40,0 b-150,-50,300,40,0 b-150,0,300,40,0"
			+ " b-150,70,80,28,0 b70,70,80,28,0 b-170,-120,340,230,0 b-150,-100,300,40,3 b-150,-50,300,40,3 b-150,0,300,40,3";
		title[2] = "f b-4,-4,308,48,1 t-22,12,0";
		title[3] = "f p3,0,0,80,28,0,-100,10 p4,0,0,80,28,0,20,10 b-110,-30,220,20,0 b-100,10,80,28,0 b20,10,80,28,0 b-130,-50,260,100,0";
		title[5] = title[6] = "f " + panel5;
		title[13] = "f p5,0,0,200,20,0,-100,100";
		title[14] = "f " + menu;
		for(int i = 0;i < 7;i++)
		{
			title[15 + i] = "f p1,0,0,120,28,0,0,0 b0,0,120,28,0";
			title[22 + i] = "f p2,0,0,130,30,0,0,0 b0,0,130,30,0";
		}
		for(int i = 0;i < title.length;i++)
			if(title[i] == null)
				title[i] = "f";
		anime("902.sp3", "title/0 title/1 title/2 title/3 title/4 title/5", title);

		// 905 the loading screen: boxes tip (its type is the loading effect's), percent, bar.
		anime("905.sp3", "", new String[]{"f b-160,-40,320,40,2 b-40,10,80,20,0 b-70,40,140,12,0 b-180,-60,360,130,0"});

		// 900 S_CUI.m_UIAnime. Message box: frame 0 with a portrait, 1 without; box 0 the text, point 0
		// the "more" arrow, points 1 and 2 where the portrait's frames 0 and 1 go.
		anime("900.sp3", "", withMenus(new String[]{
			"f b-110,68,330,69,0 b-230,60,460,90,3 t218,142,0 t-226,148,0 t-226,150,0",
			"f b-220,68,440,69,0 b-230,60,460,90,3 t218,142,0"}));

		// 5 the message box's "more" arrow; 6 the face: portrait 0 and name plate 1 for the message
		// box, 2 the bubble above a sprite (sequence 0; sequence 1 bobs with frame 3, over an NPC
		// next to the hero); 18 the loading bar's light; 19 the menu highlight (sequence 0 after a
		// move, 1 on the "press a key" screen).
		anime("5.sp2", "", new String[]{"f p0,0,0,12,8,0,-12,-10", "f p0,0,0,12,8,0,-12,-8", "s 0,6,1,6"});
		anime("6.sp2", "", new String[]{"f p0,0,0,100,100,0,0,-100", "f p0,0,0,100,10,0,0,-10", "f p0,0,0,16,16,0,4,-20",
			"f p0,0,0,16,16,0,4,-24", "s 2,6", "s 2,6,3,6"});
		anime("18.sp2", "", new String[]{"f p0,0,0,12,12,0,-6,-6", "f p0,0,0,8,8,0,-4,-4", "s 0,3,1,3"});
		anime("19.sp2", "", new String[]{"f p0,0,0,110,26,0,-55,-13", "f p0,0,0,130,31,0,-65,-15", "f p0,0,0,150,36,0,-75,-18",
			"s 0,2,1,2,2,2", "s 0,2,1,2,2,2"});

		// 7 the virtual keys (CVirtualKey): frame 0 points direction pad, OK, cancel, number keys 1, 3,
		// 7, 9; 1 the pad; 2 the direction keys (boxes up, right, down, left), 3..6 with up, right,
		// down or left pressed; 7, 8 OK and pressed; 9, 10 cancel and pressed; 11..18 the number
		// keys and pressed (box 0 each).
		String[] keys = new String[19];
		keys[0] = "f t-204,120,0 t210,130,0 t210,92,0 t-45,140,0 t-15,140,0 t15,140,0 t45,140,0";
		keys[1] = "f p1,0,0,64,64,0,-32,-32";
		int[][] dir = {{-10, -32}, {12, -10}, {-10, 12}, {-32, -10}};
		for(int k = 0;k < 5;k++)
		{
			keys[2 + k] = "f";
			for(int i = 0;i < 4;i++)
				keys[2 + k] += k == i + 1 ? " p0,0,0,20,20,0," + dir[i][0] + "," + dir[i][1]
					: " p0,0,0,16,16,0," + (dir[i][0] + 2) + "," + (dir[i][1] + 2);
			for(int i = 0;i < 4;i++)
				keys[2 + k] += " b" + dir[i][0] + "," + dir[i][1] + ",20,20,0";
		}
		for(int i = 7;i < 11;i += 2)
		{
			keys[i] = "f p0,0,0,24,24,0,-12,-12 b-12,-12,24,24,0";
			keys[i + 1] = "f p0,0,0,20,20,0,-10,-10 b-12,-12,24,24,0";
		}
		for(int i = 11;i < 19;i += 2)
		{
			keys[i] = "f p0,0,0,20,20,0,-10,-10 b-10,-10,20,20,0";
			keys[i + 1] = "f p0,0,0,16,16,0,-8,-8 b-10,-10,20,20,0";
		}
		anime("7.sp2", "sprite/7 system/12", keys);
	}

	/** A placeholder: /KEY.png of w x h in one colour. */
	static void png(String key, int w, int h, int rgb) throws IOException
	{
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for(int y = 0;y < h;y++)
			for(int x = 0;x < w;x++)
				img.setRGB(x, y, rgb);
		File f = new File(ROOT + "/" + key + ".png");
		f.getParentFile().mkdirs();
		javax.imageio.ImageIO.write(img, "png", f);
	}

	/** /anime/FILE from the image keys (space-separated) and the lines described above. */
	static void anime(String file, String images, String[] lines) throws IOException
	{
		Out o = new Out("/anime/" + file);
		String[] keys = images.length() == 0 ? new String[0] : images.split(" ");
		o.writeByte(keys.length);
		for(int i = 0;i < keys.length;i++)
			o.writeUTF(keys[i]);
		int frames = 0;
		while(frames < lines.length && lines[frames].startsWith("f"))
			frames++;
		o.writeShort(frames);
		for(int i = 0;i < frames;i++)
		{
			String[] parts = lines[i].split(" ");
			for(int k = 0;k < 3;k++)
			{
				char kind = "pbt".charAt(k);
				int n = 0;
				for(int j = 1;j < parts.length;j++)
					if(parts[j].charAt(0) == kind)
						n++;
				o.writeByte(n);
				for(int j = 1;j < parts.length;j++)
					if(parts[j].charAt(0) == kind)
						shorts(o, parts[j].substring(1));
			}
		}
		o.writeShort(lines.length - frames);
		for(int i = frames;i < lines.length;i++)
		{
			String s = lines[i].substring(2);
			o.writeByte(s.split(",").length / 2);
			shorts(o, s);
		}
		o.save();
	}

	static void shorts(Out o, String list) throws IOException
	{
		String[] n = list.split(",");
		for(int i = 0;i < n.length;i++)
			o.writeShort(Integer.parseInt(n[i]));
	}

	// ---- battle: screens, fighters, marks, effects and their images ----

	/**
	 * The battle's animations: 901 the screen (S_Fight's FRAME_* with their boxes and points),
	 * 1 the command menu, 2 the kill button, 3 the turn-order icons, 11 and 12 the marks of a
	 * blow and of a help, the fighters (poses 0 stand, 1 move, 2 attack, 3 skill, 4 hurt, 5
	 * fallen, the origin at the feet) and the skill effects; and their images.
	 */
	static void battle() throws IOException
	{
		png("mappic/1000", 480, 320, 0x305030);   // battle background (command 70's back index)
		png("system/1", 220, 18, 0xF0F0C0);       // name images, 55x18 cells (getExPro(0))
		png("system/4", 16, 12, 0xFFFF00);        // selection mark
		png("system/6", 135, 12, 0xFF4040);       // HP numbers: 0..9 + - and three MISS cells
		png("system/7", 108, 12, 0x4080FF);       // MP numbers: 0..9 + -
		png("system/10", 126, 12, 0xFFA020);      // anger / critical numbers: 0..9 + - and two cells
		png("system/19", 16, 32, 0x80C0FF);       // cost: MP cell 0, anger cell 1
		png("fight/0", 44, 28, 0x6080C0);         // menu item
		png("fight/1", 48, 32, 0xFFE080);         // menu item, highlighted
		png("fight/2", 60, 24, 0xC03030);         // kill button
		png("fight/3", 64, 28, 0xFF6060);         // kill button, highlighted
		png("fight/4", 8, 26, 0xFFFFFF);          // end of the turn-order bar
		int[] heads = {0x4060C0, 0xC04080, 0x806040, 0x808080, 0xA02020};
		for(int i = 0;i < heads.length;i++)
			png("head/" + i, 48, 48, heads[i]);   // portraits
		int[][] fighters = {{21, 0x3050D0}, {22, 0xD05090}, {31, 0x906030}, {32, 0x909090}, {33, 0xB03030}};
		for(int i = 0;i < fighters.length;i++)
		{
			png("sprite/" + fighters[i][0], 32, 48, fighters[i][1]);
			int d = fighters[i][0] < 30 ? -1 : 1;   // the party faces left, enemies right
			anime(fighters[i][0] + ".sp2", "", new String[]{
				"f p0,0,0,32,48,0,-16,-48", "f p0,0,0,32,48,0,-16,-47", "f p0,0,0,32,48,0," + (d * 8 - 16) + ",-48",
				"f p0,0,0,32,48,0,-16,-52", "f p0,0,0,32,48,0," + (-d * 6 - 16) + ",-48", "f p0,0,0,32,48,5,-24,-32",
				"s 0,8,1,8", "s 0,3,1,3", "s 2,5,0,2", "s 3,4,1,4", "s 4,6", "s 5,10"});
		}
		png("sprite/11", 24, 24, 0xFFFFFF);
		anime("11.sp2", "", new String[]{"f p0,0,0,24,24,0,-12,-36", "f p0,0,0,16,16,0,-8,-32", "s 0,3,1,3"});
		png("sprite/12", 20, 20, 0x60FF60);
		anime("12.sp2", "", new String[]{"f p0,0,0,20,20,0,-10,-60", "f p0,0,0,20,20,0,-10,-50", "s 0,3,1,3"});
		// Skill effects (sp3): 701 fire on the target (a red tint while it burns), 702 a help,
		// 703 at the screen centre, shaking and flashing.
		png("sprite/701", 40, 40, 0xFF6000);
		anime("701.sp3", "sprite/701", new String[]{"f p0,0,0,40,40,0,-20,-44 t0,0,21", "f p0,0,0,40,40,0,-20,-56 t0,0,29",
			"s 0,4,1,4"});
		png("sprite/702", 40, 40, 0x60FFA0);
		anime("702.sp3", "sprite/702", new String[]{"f p0,0,0,40,40,0,-20,-50", "s 0,8"});
		png("sprite/703", 120, 60, 0xFFE040);
		anime("703.sp3", "sprite/703", new String[]{"f p0,0,0,120,60,0,-60,-30 t0,0,1 t0,0,11",
			"f p0,0,0,120,60,0,-60,-40 t0,0,9 t0,0,19", "s 0,6,1,6"});

		// 901 the battle screen, drawn at 240,160: 0 and 1 the backs of the party's and the
		// enemy's panel; 2 the party's (boxes HP, MP, anger numbers and name; points HP, MP, anger
		// bars and portrait); 3 the enemy's (box HP numbers; points HP bar, portrait); 4 the tip
		// and turn-order bar; 5 skills (list, roll, intro, cost type, cost, OK, cancel); 6 bag
		// (list, roll, intro, OK, cancel); 7 shop (list, roll, intro, money, OK, cancel); 8 the
		// amount to buy (name, amount, money, up, down, OK, cancel); 9 the spoils (text, list,
		// roll). Boxes after those are panels.
		String ok = " p0,0,0,50,20,0,", cancel = " p1,0,0,50,20,0,";
		anime("901.sp3", "title/3 title/4", new String[]{
			"f b-238,-158,300,60,0",
			"f b-238,-158,300,60,0",
			"f b-100,-138,96,12,0 b-100,-124,96,12,0 b-100,-110,96,12,0 b-176,-155,55,18,0"
				+ " t-176,-134,0 t-176,-120,0 t-176,-106,0 t-204,-102,0",
			"f b-100,-140,96,12,0 t-176,-136,0 t-204,-102,0",
			"f b-230,126,200,28,0 b-30,128,240,26,0 b-238,122,476,36,0",
			"f" + ok + "20,84" + cancel + "80,84 b-150,-80,260,112,0 b114,-80,11,112,0 b-150,38,270,40,0 b-150,84,16,16,0"
				+ " b-130,86,100,12,0 b20,84,50,20,0 b80,84,50,20,0 b-160,-90,300,200,0",
			"f" + ok + "20,84" + cancel + "80,84 b-150,-80,250,112,0 b104,-80,11,112,0 b-150,38,270,40,0 b20,84,50,20,0"
				+ " b80,84,50,20,0 b-160,-90,300,200,0",
			"f" + ok + "20,84" + cancel + "80,84 b-150,-80,250,112,0 b104,-80,11,112,0 b-150,38,270,40,0 b-150,88,0,0,0"
				+ " b20,84,50,20,0 b80,84,50,20,0 b-160,-90,300,200,0",
			"f" + ok + "-90,40" + cancel + "40,40 b-100,-40,200,20,0 b-60,-10,120,14,0 b-20,14,0,0,0 b70,-16,20,12,2"
				+ " b70,0,20,12,2 b-90,40,50,20,0 b40,40,50,20,0 b-120,-56,240,130,0",
			"f b-150,-110,300,20,0 b-150,20,300,84,0 b154,20,11,84,0 b-160,-120,330,240,0",
		});

		// 1 the command menu (sequence i highlights item i: 0 kill, 1 attack, 2 shop, 3 bag,
		// 4 skill): frame 0 OK and cancel (boxes 0, 1) on a panel, 1 the item boxes (attack,
		// shop, bag, skill) and the kill button's place (point 0), 2..6 the items.
		int[][] at = {{0, -40}, {50, -10}, {0, 20}, {-50, -10}};
		String items = "", boxes = "";
		for(int i = 0;i < 4;i++)
		{
			items += " p0,0,0,44,28,0," + (at[i][0] - 22) + "," + (at[i][1] - 14);
			boxes += " b" + (at[i][0] - 22) + "," + (at[i][1] - 14) + ",44,28,0";
		}
		String[] menu = new String[12];
		menu[0] = "f p2,0,0,50,20,0,110,90 p3,0,0,50,20,0,170,90 b110,90,50,20,0 b170,90,50,20,0 b-90,-100,180,150,1";
		menu[1] = "f" + boxes + " t0,-70,0";
		for(int i = 0;i < 5;i++)
		{
			menu[2 + i] = "f" + items + " t0,-70,0";
			if(i > 0)
				menu[2 + i] += " p1,0,0,48,32,0," + (at[i - 1][0] - 24) + "," + (at[i - 1][1] - 16);
			menu[7 + i] = "s " + (2 + i) + ",8";
		}
		anime("1.sp2", "fight/0 fight/1 title/3 title/4", menu);
		// 2 the kill button (box 0), 0 plain and 1 highlighted.
		anime("2.sp2", "fight/2 fight/3", new String[]{"f p0,0,0,60,24,0,-30,-12 b-30,-12,60,24,0",
			"f p1,0,0,64,28,0,-32,-14 b-30,-12,60,24,0", "s 0,8", "s 1,4,0,4"});
		// 3 the turn order: sequence 0 the bar's end, k the icon of speed index k (portrait k-1).
		String[] tip = new String[12];
		tip[0] = "f p0,0,0,8,26,0,0,0";
		for(int i = 0;i < 6;i++)
		{
			if(i > 0)
				tip[i] = "f p" + i + ",0,0,26,26,0,-28,0";
			tip[6 + i] = "s " + i + ",8";
		}
		anime("3.sp2", "fight/4 head/0 head/1 head/2 head/3 head/4", tip);
	}

	// ---- the in-game menus (S_CUI) ----

	/**
	 * Frames 2.. of animation 900 (S_CUI.m_UIAnime), after the message box's: 2 the menu bar, 3
	 * the shop and use-property screen, 4 the bag, 5 the save slots, 6 the task list, with the
	 * boxes S_CUI's comment lists; then the panels (type 0 the frame, 3 dark areas for text).
	 */
	static final String[] MENU_FRAMES = {
		"f b-240,-160,60,24,0 b180,-160,60,24,0",
		"f b-190,-130,352,128,0 b170,-130,11,128,0 b-190,6,370,66,0 b-60,84,150,24,0"
			+ " b-200,-140,400,280,0 b-194,-134,380,136,3 b-194,2,378,74,3",
		"f b-210,-110,256,128,0 b50,-110,11,128,0 b-210,24,270,62,0 b76,96,130,24,0 b-210,-144,270,28,0 b76,-140,130,150,0"
			+ " b-220,-150,440,300,0 b-214,-114,268,136,3 b-214,20,278,70,3 b68,-144,148,272,3",
		"f b-150,-90,290,82,0 b146,-90,11,82,0 b0,0,0,0,0 b-170,-110,340,150,0",
		"f b-190,-130,150,250,0 b-36,-130,11,250,0 b-16,-130,200,250,0"
			+ " b-200,-140,400,280,0 b-194,-134,162,258,3 b-20,-134,208,258,3",
	};

	/** The message box's frames, then MENU_FRAMES. */
	static String[] withMenus(String[] box)
	{
		String[] all = new String[box.length + MENU_FRAMES.length];
		System.arraycopy(box, 0, all, 0, box.length);
		System.arraycopy(MENU_FRAMES, 0, all, box.length, MENU_FRAMES.length);
		return all;
	}

	/**
	 * Scene 0's NPCs for the menus (index, tile x, y, name, action): the shop (铁剑 at position 4
	 * shows while flag 10 is set, and is sold once), the use-property screen at level 0 with
	 * success tag 11 (a success puts 铁剑 in the shop), and the save slots.
	 */
	static final Object[][] MENU_NPCS = {
		{20, 2, 7, "店主", "`46,0,1,3,7,2,|,4,10,1"},
		{21, 7, 7, "武师", "`120,0/`121,11/`47,`28 [ 11 ] == 1/`0,-1,修炼有成！店主那里新到了一把铁剑。/`1,`28 [ 10 ] = 1/`48"},
		{22, 2, 10, "记录员", "`107,1"},
	};

	static void menuNpcs(Out o) throws IOException
	{
		for(int i = 0;i < MENU_NPCS.length;i++)
		{
			Object[] n = MENU_NPCS[i];
			sprite(o, ((Integer)n[0]).intValue(), 1, 0, 2, 0, 2, ((Integer)n[1]).intValue() * 24, ((Integer)n[2]).intValue() * 24,
					(String)n[3], "101", "still", (String)n[4], "");
		}
	}

	/** The item icons (CIconView): one 26 x 26 cell an item id. */
	static void menus() throws IOException
	{
		png("system/26", 26, 26 * ITEMS.length, 0x60A0E0);
	}

	// ---- scenes and maps ----

	/**
	 * Map 0, one character a 24 px tile: '.' floor (height 0), '^' step (height 1, passable from
	 * the floor), '#' wall (height 3, blocks) and '~' water (height 255, blocks; no landing when
	 * flying). Walls and water have no tile (drawn black), floor and step use sheet tile 1.
	 */
	static final String[] MAP0 = {
		"..............................",
		"..............................",
		"..........#...................",
		"..........#...................",
		"..........#...................",
		"..........#...................",
		"..........#...................",
		"..........#...................",
		"..........#...................",
		"..............................",
		".....^^.......................",
		"..............................",
		"....................~~~.......",
		"....................~~~.......",
		"....................~~~.......",
		"..............................",
		"..............................",
		"..............................",
		"..............................",
		"..............................",
	};

	/** Scene 0: its map, sprites, regions, map events and task NPCs (format: CSceneManager). */
	static void scenes() throws IOException
	{
		png("map/0", 24, 24, 0x58A048);      // tile sheet: one tile
		png("system/24", 48, 16, 0xFFD000);  // task markers: three 16 px cells
		// Sprites (sheet sprite/NAME, one colour each): 100 the player, 101..104 NPCs, frame 0
		// standing, 1 a step; sequence state * 4 + turn (0..3 standing, 4..7 walking); the tile
		// is the box at the sprite's point, the body stands a tile above it. 110 a decoration.
		int[] colour = {0x3070E0, 0xC04040, 0x40A0A0, 0xA040C0, 0xE08000};
		String[] walk = new String[10];
		walk[0] = "f p0,0,0,24,48,0,0,-24";
		walk[1] = "f p0,0,0,24,48,0,0,-26";
		for(int i = 0;i < 8;i++)
			walk[2 + i] = i < 4 ? "s 0,6" : "s 0,4,1,4";
		for(int i = 0;i < colour.length;i++)
		{
			png("sprite/" + (100 + i), 24, 48, colour[i]);
			anime((100 + i) + ".sp2", "", walk);
		}
		png("sprite/105", 24, 48, 0x802020);   // 105 the chasing monster
		anime("105.sp2", "", walk);
		png("sprite/110", 24, 24, 0x806030);
		anime("110.sp2", "", new String[]{"f p0,0,0,24,24,0,0,0", "s 0,6"});

		Out o = new Out("/map/0.bin");   // format: CMap.LoadMap
		int cols = MAP0[0].length(), rows = MAP0.length;
		o.writeInt(cols);
		o.writeInt(rows);
		o.writeByte(2);                  // layers: lower tiles and heights, no upper tiles
		byte[] tiles = new byte[cols * rows], heights = new byte[cols * rows];
		for(int i = 0;i < tiles.length;i++)
		{
			char c = MAP0[i / cols].charAt(i % cols);
			tiles[i] = (byte)(c == '.' || c == '^' ? 1 : 0);
			heights[i] = (byte)(c == '^' ? 1 : c == '#' ? 3 : c == '~' ? 255 : 0);
		}
		o.write(tiles);
		o.write(new byte[tiles.length]); // tile transforms
		o.write(heights);
		o.writeShort(1);                 // decoration sprites: x, y, animation, sequence, frame
		o.writeShort(2 * 24); o.writeShort(2 * 24); o.writeShort(110); o.writeShort(0); o.writeShort(0);
		o.save();

		o = new Out("/scene/0.bin");
		o.writeUTF("map/0");             // tile sheet
		o.writeUTF("/map/0.bin");
		o.writeByte(1);                  // saving allowed
		o.writeByte(2);                  // monster rows {weight, monster ids...}: one 山贼 or two 野狼
		shorts(o, new int[]{60, 2}, true);
		shorts(o, new int[]{40, 3, 3}, true);
		o.writeByte(6 + MENU_NPCS.length + SAVE_PAY_NPCS); // sprites
		// 1: talks when faced with 16: a text with portrait and a choice, the answer + 1 kept in m_Mem[0].
		sprite(o, 1, 1, 0, 2, 0, 2, 8 * 24, 5 * 24, "老者", "101", "still",
				"`91,6,你好，旅行者。要听听村子的消息吗？,听|不听/`1,`13 [ 0 ] = `44 + 1", "");
		// 2: wanders up to two tiles from home.
		sprite(o, 2, 1, 0, 2, 2, 2, 15 * 24, 10 * 24, "村民", "102", "auto", "", "");
		// 3: walks its script: two tiles right, a pause, back, a pause, over and over.
		sprite(o, 3, 1, 0, 2, 0, 1, 12 * 24, 16 * 24, "巡逻兵", "103", "serial", "",
				"`51,48/`50,1/`51,-48/`50,1");
		// 4: shows task 0's marker (its NPC row: sprite 4, scene 0, state 1); talking moves it on.
		sprite(o, 4, 1, 0, 2, 0, 2, 3 * 24, 12 * 24, "村长", "104", "still",
				"`0,-1,我的钥匙丢了，帮我找找吧。/`79,0,0,4,2/`79,0,1", "");
		// 5: a monster that chases the player when near and starts a battle from the monster rows.
		sprite(o, 5, 2, 0, 2, 0, 2, 5 * 24, 24, "山贼", "105", "chase", "", "");
		// 6: a sparring match (command 70: no kill command, back to the world when lost), then
		// the party is healed.
		sprite(o, 6, 1, 0, 2, 0, 1, 3 * 24, 5 * 24, "教头", "102", "still",
				"`0,-1,来切磋一下吧！/`70,0,1000,1,4/`63/`0,-1,切磋结束，你们的伤已经治好了。", "");
		menuNpcs(o);
		saveAndPayNpcs(o);
		o.writeByte(1);                  // regions
		// 0: stopping with the centre on tiles (4..6, 8) shows a text, counts in m_Mem[1] and
		// deletes the region (it fires at every stop in it otherwise).
		o.writeByte(0); o.writeByte(2);
		o.writeShort(4 * 24); o.writeShort(8 * 24); o.writeShort(72); o.writeShort(24);
		o.writeByte(1);
		o.writeUTF("`0,-1,脚下的石板松动了。/`1,`13 [ 1 ] = `13 [ 1 ] + 1/`36,0");
		String[] events = {              // map events 3.., fired by the keys event 0 sets with command 11
			"`0,-1,按下了数字键1。/`1,`13 [ 2 ] = 1",
			"`0,-1,按下了数字键3。/`1,`13 [ 2 ] = 3",
			"`0,-1,按下了数字键7。/`1,`13 [ 2 ] = 7",
			"`0,-1,按下了数字键9。/`1,`13 [ 2 ] = 9",
			"`107,2",                   // 32 opens the task list
			"`107,0",                   // 64 opens the in-game menu
		};
		o.writeByte(events.length);
		for(int i = 0;i < events.length;i++)
		{
			o.writeShort(i + 3);
			o.writeUTF(events[i]);
		}
		o.writeByte(1);                  // tasks with NPCs here
		o.writeShort(0);
		o.save();
	}

	static void sprite(Out o, int index, int type, int state, int speed, int range, int turn, int x, int y,
			String name, String anim, String mover, String action, String serial) throws IOException
	{
		o.writeByte(index); o.writeByte(type); o.writeByte(state); o.writeByte(speed); o.writeByte(range);
		o.writeByte(turn); o.writeShort(x); o.writeShort(y);
		o.writeUTF(name); o.writeUTF(anim); o.writeUTF(mover); o.writeUTF(action); o.writeUTF(serial);
	}

	// ---- save point and paid message: two NPCs of scene 0, the paid messages ----

	static final int SAVE_PAY_NPCS = 2;

	static void saveAndPayNpcs(Out o) throws IOException
	{
		// 23: a save stone: saves into the slot last loaded (slot 0 in a new game).
		sprite(o, 23, 1, 0, 2, 0, 2, 16 * 24, 2 * 24, "记录石", "104", "still", "`74,-1", "");
		// 24: offers paid message 0 (pay once); the paid branch keeps 1 in m_Mem[6], the unpaid 2.
		sprite(o, 24, 1, 0, 2, 0, 2, 18 * 24, 2 * 24, "商人", "103", "still",
				"`67,0,1/`47,`44 == 1/`0,-1,多谢惠顾，后续剧情已开启。/`1,`13 [ 6 ] = 1/`48"
				+ "/`47,`44 == 0/`0,-1,没有付费，下次再来吧。/`1,`13 [ 6 ] = 2/`48", "");
	}

	/** /bin/msg.bin (format: CSendMessage). */
	static void messages() throws IOException
	{
		Out o = new Out("/bin/msg.bin");
		o.writeUTF("确定");
		o.writeUTF("取消");
		o.writeUTF("正在发送，请稍候……");
		String[] text = {"开启后续剧情需支付信息费2元，|是否确认支付？"};
		o.writeByte(text.length);
		for(int i = 0;i < text.length;i++)
		{
			o.writeInt(i + 1);           // charge point
			o.writeUTF(text[i]);
		}
		o.save();
	}

	// ---- writing ----

	/** A data file being written: a DataOutputStream that lands in ROOT + path on save(). */
	static class Out extends DataOutputStream
	{
		final String m_path;

		Out(String path)
		{
			super(new ByteArrayOutputStream());
			m_path = path;
		}

		void save() throws IOException
		{
			File f = new File(ROOT + m_path);
			f.getParentFile().mkdirs();
			FileOutputStream fo = new FileOutputStream(f);
			fo.write(((ByteArrayOutputStream)out).toByteArray());
			fo.close();
		}
	}
}
