package com.ixtafen.Other;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import com.game.Engine.Image;

/**
 * Registry of the game's data: images, animations, movers, items, goods, tasks, professions and
 * events, with their part of the save.
 * <p>
 * Tables (written by tools/MakeData.java, read through CTool; counts are shorts unless said;
 * ids are positions in the table):
 * <ul>
 * <li>/bin/image.idx: count, then the key of each image that exists ("system/25").</li>
 * <li>/bin/event.bin: count; per event a byte command count; per command a byte string count
 * and the strings (UTF).</li>
 * <li>/bin/item.bin: count; per item byte m_Kind, UTF m_Name, UTF m_Info, int m_Price, byte
 * length and the shorts of m_Apply (meanings in CItem).</li>
 * <li>/bin/property.bin: count; per character UTF m_Name, 4 shorts m_Pro, 3 shorts m_ExPro, 16
 * ints m_Stat, byte count and shorts m_Skill, byte count and shorts m_Item (see CProperty).</li>
 * <li>/bin/task.bin: count; per task UTF m_Depic (title), UTF m_Intro, UTF m_Award, byte
 * m_IsMaster (1 main task), byte m_state, byte row count and rows of 3 shorts m_NpcInfo (NPC
 * sprite index, scene index, the NPC's task state).</li>
 * </ul>
 */
public class CResource
{
	/** Every item of the item table by id (Integer); m_Count is how many are owned. */
	public static Hashtable m_goodstable = new Hashtable();
	/** Keys of the images that exist (key and value the same). */
	public static Hashtable m_ImageIndex = new Hashtable();

	private static CEvent[] m_events;
	private static CProperty[] m_propertys;
	private static CTask[] m_tasks;

	private static Hashtable m_controlTable = new Hashtable();

	public static void loadImageIndex()
	{
		m_ImageIndex.clear();
		CTool.OpenFile("/bin/image.idx");
		for (int i = CTool.readShort(); i > 0; i--)
		{
			String name = CTool.readUTF();
			m_ImageIndex.put(name, name);
		}
		CTool.CloseFile();
	}

	public static void loadEventTable()
	{
		CTool.OpenFile("/bin/event.bin");
		m_events = new CEvent[CTool.readShort()];
		for (int i = 0; i < m_events.length; i++)
		{
			String[][] cmd = new String[CTool.ReadByte()][];
			for (int j = 0; j < cmd.length; j++)
				cmd[j] = readStrings(CTool.ReadByte());
			m_events[i] = new CEvent(cmd);
		}
		CTool.CloseFile();
	}

	public static void loadItem()
	{
		CTool.OpenFile("/bin/item.bin");
		int count = CTool.readShort();
		for (int i = 0; i < count; i++)
		{
			int kind = CTool.ReadByte();
			String name = CTool.readUTF();
			String info = CTool.readUTF();
			int price = CTool.readInt();
			m_goodstable.put(new Integer(i), new CItem(i, kind, name, info, price, null, readShorts(CTool.ReadByte())));
		}
		CTool.CloseFile();
	}

	public static void loadProperty()
	{
		CTool.OpenFile("/bin/property.bin");
		m_propertys = new CProperty[CTool.readShort()];
		for (int i = 0; i < m_propertys.length; i++)
		{
			CProperty p = new CProperty();
			p.m_Name = CTool.readUTF();
			p.m_Pro = readShorts(4);
			p.m_ExPro = readShorts(3);
			p.m_Stat = new int[16];
			for (int j = 0; j < 16; j++)
				p.m_Stat[j] = CTool.readInt();
			p.m_Skill = readShorts(CTool.ReadByte());
			p.m_Item = readShorts(CTool.ReadByte());
			m_propertys[i] = p;
		}
		CTool.CloseFile();
	}

	public static void LoadTask()
	{
		CTool.OpenFile("/bin/task.bin");
		m_tasks = new CTask[CTool.readShort()];
		for (int i = 0; i < m_tasks.length; i++)
		{
			CTask t = new CTask();
			t.m_ID = (short)i;
			t.m_Depic = CTool.readUTF();
			t.m_Intro = CTool.readUTF();
			t.m_Award = CTool.readUTF();
			t.m_IsMaster = CTool.ReadByte() == 1;
			t.m_state = CTool.ReadByte();
			t.m_NpcInfo = new short[CTool.ReadByte()][];
			for (int j = 0; j < t.m_NpcInfo.length; j++)
				t.m_NpcInfo[j] = readShorts(CTask.LENGTH);
			m_tasks[i] = t;
		}
		CTool.CloseFile();
	}

	static short[] readShorts(int n)
	{
		short[] a = new short[n];
		for (int i = 0; i < n; i++)
			a[i] = CTool.readShort();
		return a;
	}

	private static String[] readStrings(int n)
	{
		String[] a = new String[n];
		for (int i = 0; i < n; i++)
			a[i] = CTool.readUTF();
		return a;
	}

	private static Hashtable m_imageTable = new Hashtable();
	private static Hashtable m_animeTable = new Hashtable();

	/**
	 * The image of that key ("0", "system/9": the PNG /KEY.png), loaded once and kept by key until
	 * removeImage; null when m_ImageIndex has no such key.
	 */
	public static Image appendImage(String name)
	{
		Image img = (Image)m_imageTable.get(name);
		if(img == null && m_ImageIndex.containsKey(name))
		{
			try
			{
				img = Image.createImage("/" + name + ".png");
			}
			catch(IOException e)
			{
				throw new RuntimeException(e);
			}
			m_imageTable.put(name, img);
		}
		return img;
	}

	/**
	 * A sprite sheet (b is always true): kept like every image.
	 */
	public static Image appendImage(String name, boolean b)
	{
		return appendImage(name);
	}

	/**
	 * Forgets the image; false when it is not loaded. Holders of it keep drawing it.
	 */
	public static boolean removeImage(String name)
	{
		return m_imageTable.remove(name) != null;
	}

	/**
	 * Reads the animation (format at the top of CAnimation) unless it is kept already; every
	 * CAnimation of that name then shares it until removeAnime.
	 */
	public static void appendSp2Anime(String name)
	{
		if(!m_animeTable.containsKey(name))
			m_animeTable.put(name, CAnimation.read(name, "/anime/" + name + ".sp2"));
	}

	public static void appendSp3Anime(String name)
	{
		if(!m_animeTable.containsKey(name))
			m_animeTable.put(name, CAnimation.read(name, "/anime/" + name + ".sp3"));
	}

	public static void removeAnime(String name)
	{
		m_animeTable.remove(name);
	}

	/**
	 * The kept animation of that name, read first if need be: names 501..999 as sp3, others as sp2.
	 */
	static CAnimation getAnime(String name)
	{
		int val = Integer.parseInt(name);
		if(val > Info.MIN_SP3_ANIMEIDX && val < Info.MAX_SP3_ANIMEIDX)
			appendSp3Anime(name);
		else
			appendSp2Anime(name);
		return (CAnimation)m_animeTable.get(name);
	}

	/**
	 * Registers a mover under the name script command 32 asks for.
	 */
	public static void appendControl(String name, Control c)
	{
		m_controlTable.put(name, c);
	}

	public static Control getControl(String name)
	{
		return (Control)m_controlTable.get(name);
	}

	public static CItem getItem(int id)
	{
		return (CItem)m_goodstable.get(new Integer(id));
	}

	/**
	 * Adds delta to the owned count, kept within 0..99.
	 */
	public static void setGoods(int id, int delta)
	{
		CItem item = getItem(id);
		item.m_Count = Math.max(0, Math.min(Info.MAX_ITEM, item.m_Count + delta));
	}

	/**
	 * Appends, by id, the owned items whose m_Kind is one of filter.
	 */
	public static void getGoodsVector(short[] filter, Vector out)
	{
		for (int i = 0; i < m_goodstable.size(); i++)
		{
			CItem item = getItem(i);
			for (int j = 0; j < filter.length; j++)
			{
				if (item.m_Count > 0 && item.m_Kind == filter[j])
					out.addElement(item);
			}
		}
	}

	public static void getMagicVector(CIntStack skillIds, Vector out)
	{
		for (int i = 0; i < skillIds.size(); i++)
			out.addElement(getItem(skillIds.at(i)));
	}

	/** How many tasks the task table holds (ids 0 up). */
	public static int getTaskCount()
	{
		return m_tasks.length;
	}

	public static CTask getTask(int id)
	{
		return m_tasks[id];
	}

	public static CProperty getProperty(int id)
	{
		return m_propertys[id];
	}

	public static CEvent getEvent(int id)
	{
		return m_events[id];
	}

	/**
	 * Count, then each event's triggered flag.
	 */
	public static void saveEvent(DataOutputStream out) throws IOException
	{
		out.writeShort(m_events.length);
		for (int i = 0; i < m_events.length; i++)
			out.writeBoolean(m_events[i].m_Triggered);
	}

	/**
	 * Count, then each item's owned and equipped counts (bytes).
	 */
	public static void saveGoods(DataOutputStream out) throws IOException
	{
		out.writeShort(m_goodstable.size());
		for (int i = 0; i < m_goodstable.size(); i++)
		{
			out.writeByte(getItem(i).m_Count);
			out.writeByte(getItem(i).m_Equip);
		}
	}

	/**
	 * Count, then each task's state, row count and the NPC task state of each row.
	 */
	public static void saveTask(DataOutputStream out) throws IOException
	{
		out.writeShort(m_tasks.length);
		for (int i = 0; i < m_tasks.length; i++)
		{
			out.writeByte(m_tasks[i].m_state);
			out.writeByte(m_tasks[i].m_NpcInfo.length);
			for (int j = 0; j < m_tasks[i].m_NpcInfo.length; j++)
				out.writeShort(m_tasks[i].m_NpcInfo[j][CTask.NPC_TASK_STATE]);
		}
	}

	public static void loadEvent(DataInputStream in) throws IOException
	{
		int count = in.readShort();
		for (int i = 0; i < count; i++)
			m_events[i].m_Triggered = in.readBoolean();
	}

	public static void loadGoods(DataInputStream in) throws IOException
	{
		int count = in.readShort();
		for (int i = 0; i < count; i++)
		{
			getItem(i).m_Count = in.readByte();
			getItem(i).m_Equip = in.readByte();
		}
	}

	public static void readTask(DataInputStream in) throws IOException
	{
		int count = in.readShort();
		for (int i = 0; i < count; i++)
		{
			m_tasks[i].m_state = in.readByte();
			int rows = in.readByte();
			for (int j = 0; j < rows; j++)
				m_tasks[i].m_NpcInfo[j][CTask.NPC_TASK_STATE] = in.readShort();
		}
	}
}
