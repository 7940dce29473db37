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

	private static Hashtable m_imageTable = new Hashtable();
	private static Hashtable m_animeTable = new Hashtable();

	/**
	 * The image of that key ("0", "system/9": the PNG /KEY.png), loaded once and kept by key until
	 * removeImage; null when there is none.
	 */
	public static Image appendImage(String name)
	{
		Image img = (Image)m_imageTable.get(name);
		if(img == null)
		{
			try
			{
				img = Image.createImage("/" + name + ".png");
			}
			catch(Exception e)
			{
				return null;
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
		if(val > 500 && val < 1000)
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
