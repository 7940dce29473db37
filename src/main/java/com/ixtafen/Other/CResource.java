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
 */
public class CResource
{
	public static Hashtable m_goodstable = new Hashtable();

	private static Hashtable m_controlTable = new Hashtable();

	public static void loadImageIndex()
	{
	}

	public static void loadEventTable()
	{
	}

	public static void loadItem()
	{
	}

	public static void loadProperty()
	{
	}

	public static void LoadTask()
	{
	}

	public static Image appendImage(String name)
	{
		return null;
	}

	public static Image appendImage(String name, boolean b)
	{
		return null;
	}

	public static boolean removeImage(String name)
	{
		return false;
	}

	public static void appendSp2Anime(String name)
	{
	}

	public static void appendSp3Anime(String name)
	{
	}

	public static void removeAnime(String name)
	{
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
		return null;
	}

	public static void setGoods(int id, int delta)
	{
	}

	public static void getGoodsVector(short[] filter, Vector out)
	{
	}

	public static void getMagicVector(CIntStack skillIds, Vector out)
	{
	}

	public static CTask getTask(int id)
	{
		return null;
	}

	public static CProperty getProperty(int id)
	{
		return null;
	}

	public static CEvent getEvent(int id)
	{
		return null;
	}

	public static void saveEvent(DataOutputStream out) throws IOException
	{
	}

	public static void saveGoods(DataOutputStream out) throws IOException
	{
	}

	public static void saveTask(DataOutputStream out) throws IOException
	{
	}

	public static void loadEvent(DataInputStream in) throws IOException
	{
	}

	public static void loadGoods(DataInputStream in) throws IOException
	{
	}

	public static void readTask(DataInputStream in) throws IOException
	{
	}
}
