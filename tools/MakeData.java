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
		o.writeByte(0);                  // m_COMRADE_MISSIDX
		o.writeByte(1);                  // m_ENEMY_MISSIDX
		o.writeByte(2);                  // m_COMRADE_CRUELIDX
		o.writeByte(3);                  // m_ENEMY_CRUELIDX
		o.writeByte(2);                  // m_SpriteSpeed: speed index 0..4
		o.writeByte(3);                  // m_SpriteRange
		o.writeByte(48);                 // m_SpriteHeight
		short[] fight = {100, 110, 60, 50, 60, 20, 60, 50};  // m_FIGHT_X .. m_FIGHT_Y_OFFSET2
		for(int i = 0;i < fight.length;i++)
			o.writeShort(fight[i]);
		// attack expressions, then (CTool.EXP_EXPRESS) the exp level `1 needs to rise
		String[] express = {"`1 * 2 - `2", "`1 * 2 - `2", "`1 * `1 * 20"};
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
		short[][] levelupItem = {};      // rows (level, item id, character index)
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
		},
		{{"`73", "进度已读取"}},                   // 1 run after a load
		{{"`73", "胜败乃兵家常事"}},               // 2 party lost
		{{"`102"}},                                 // 3 kill command: every enemy falls
		{{"`73", "金钱不够，先去赚些钱吧"}},       // 4 money short in the battle shop
	};

	/** Items by id: kind (1 goods, 2 skill), name, info, price, m_Apply (meanings in CItem). */
	static final Object[][] ITEMS = {
		{1, "金疮药", "恢复50点生命", 20, new int[]{-1, 1, 1, 1, 1, 50}},
		{1, "还魂丹", "复活同伴并恢复30点生命", 80, new int[]{-1, 2, 1, 1, 1, 30}},
		{1, "铁剑", "攻击+5", 100, new int[]{0, 3, 0, 0, 7, 5}},
		{1, "布衣", "防御+3", 80, new int[]{1, 3, 0, 0, 8, 3}},
		{2, "火球术", "火焰伤害一名敌人", 0, new int[]{-1, 0, 1, 0, 0, 1, 5, 1, -40}},
		{2, "治愈术", "恢复一名同伴60点生命", 0, new int[]{-1, 1, 1, 0, 0, 1, 4, 1, 60}},
		{2, "狂怒斩", "消耗怒气攻击全体敌人", 0, new int[]{-1, 0, 0, 0, 0, 0, 30, 1, -80}},
		{1, "强身丹", "生命上限+##0", 50, new int[]{-1, 4, 0, 1, 2, 10, 2, 20, 2, 30}},
	};

	/**
	 * Characters by id (m_pIndex): name, {animation, portrait, profession, speed icon},
	 * {name cell, head cell, may use property items}, stats by Info.Pro_* (enemies: 13 money,
	 * 14 exp, 15 fetch given), skill ids, drops (item id, chance %).
	 */
	static final Object[][] PROPERTIES = {
		{"林风", new int[]{6, 0, 0, 0}, new int[]{0, 0, 1},
			new int[]{1, 120, 120, 30, 30, 0, 100, 18, 10, 12, 5, 90, 5, 0, 0, 0}, new int[]{6}, new int[]{}},
		{"苏晴", new int[]{7, 1, 1, 1}, new int[]{1, 1, 1},
			new int[]{1, 90, 90, 60, 60, 0, 100, 12, 8, 14, 5, 90, 8, 0, 0, 0}, new int[]{4, 5}, new int[]{}},
		{"山贼", new int[]{601, 2, 0, 2}, new int[]{2, 2, 0},
			new int[]{1, 80, 80, 0, 0, 0, 100, 14, 6, 10, 5, 85, 3, 30, 15, 2}, new int[]{0}, new int[]{0, 50}},
		{"野狼", new int[]{602, 3, 0, 3}, new int[]{3, 3, 0},
			new int[]{2, 60, 60, 0, 0, 0, 100, 16, 4, 16, 5, 85, 6, 10, 12, 1}, new int[]{0}, new int[]{1, 20}},
	};

	/** Tasks by id: title, intro, award, main task, state, NPC rows (sprite, scene, NPC task state). */
	static final Object[][] TASKS = {
		{"寻找钥匙", "村长的钥匙丢了，帮他找回来。", "金钱100", 1, 0, new int[][]{{1, 0, 0}}},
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

	static void animations() throws IOException
	{
	}

	// ---- scenes and maps ----

	static void scenes() throws IOException
	{
	}

	// ---- paid messages (/bin/msg.bin, read by CSendMessage) ----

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
