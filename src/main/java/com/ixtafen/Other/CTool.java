package com.ixtafen.Other;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

/**
 * Shared static tools: the settings read from cfg.par, the sequential data file reader, script
 * helpers and the drawing of UI frames, text and numbers.
 */
public class CTool
{
	public static short[] m_rect;
	public static short[] m_checkRect;

	public static String[] m_TextInfo;
	public static String[] m_TipString;

	public static int m_COLOR_B;
	public static int m_COLOR_C;
	public static int m_shadowColor;
	public static int[] m_Color = new int[10];

	public static byte m_InfoDelay;
	public static byte m_fight_lose_idx;
	public static byte m_fight_kill_idx;
	public static byte m_money_msg_idx;
	public static byte m_MineAttackExpress;
	public static byte m_EnemyAttackExpress;
	public static byte m_titleEffectIdx;
	public static int m_LevelCtrl;
	public static byte m_COMRADE_MISSIDX;
	public static byte m_ENEMY_MISSIDX;
	public static byte m_COMRADE_CRUELIDX;
	public static byte m_ENEMY_CRUELIDX;
	public static byte m_SpriteSpeed;
	public static byte m_SpriteRange;
	public static byte m_SpriteHeight;

	public static short m_FIGHT_X;
	public static short m_FIGHT_Y;
	public static short m_FIGHT_X_OFFSET;
	public static short m_FIGHT_Y_OFFSET;
	public static short m_FIGHT_X2;
	public static short m_FIGHT_Y2;
	public static short m_FIGHT_X_OFFSET2;
	public static short m_FIGHT_Y_OFFSET2;

	public static String[] m_ExpressList;
	public static byte m_MAXEQUIP;
	public static String[] m_Equip_Name;
	public static short[][] m_Sp2ImageName;
	public static byte[][] m_plui;
	public static short[][] m_levelupGetItem;
	public static short[] m_effectEx;

	public static int m_fTextMaxLine;
	public static int m_fTextPosX;
	public static int m_fTextPosY;
	public static int m_fTextMaxWidth;

	public static Image m_Gold;
	public static Image m_Fetch;
	public static CBaseImage m_NumPic1;
	public static CBaseImage m_NumPic2;
	public static CBaseImage m_NumPic4;

	public static Random m_Random = new Random();

	private static DataInputStream m_File;
	private static boolean m_Encrypt = true;

	/**
	 * Opens the classpath resource at path for the read calls that follow.
	 */
	public static void OpenFile(String path)
	{
		m_File = new DataInputStream(CTool.class.getResourceAsStream(path));
	}

	public static void CloseFile()
	{
		try
		{
			m_File.close();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		m_File = null;
	}

	/**
	 * Only keeps the flag: data files are plain.
	 */
	public static void setEncrypt(boolean on)
	{
		m_Encrypt = on;
	}

	public static byte ReadByte()
	{
		try
		{
			return m_File.readByte();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static short readShort()
	{
		try
		{
			return m_File.readShort();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static int readInt()
	{
		try
		{
			return m_File.readInt();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static String readUTF()
	{
		try
		{
			return m_File.readUTF();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fills buf[0..len).
	 */
	public static void Read(byte[] buf, int len)
	{
		try
		{
			m_File.readFully(buf, 0, len);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static void Init()
	{
		m_rect = new short[4];
		m_checkRect = new short[4];
	}

	/**
	 * "`N" gives N; any other token gives -1.
	 */
	public static int getIndex(String token)
	{
		if (token == null || token.length() < 2 || token.charAt(0) != '`')
			return -1;
		try
		{
			return Integer.parseInt(token.substring(1));
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	public static int getMainExpression(Vector tokens)
	{
		return 0;
	}

	public static void getStringtoVec(String text, String sep, Vector out, boolean b)
	{
	}

	public static String[][] splitCommandString(String s, char cmdSep, char argSep)
	{
		return null;
	}

	public static void splitString(String s, char sep, Vector out)
	{
	}

	public static String ReplaceStr(String s, String from, String to)
	{
		return null;
	}

	public static String CoverTo(StringBuffer sb, int pos)
	{
		return null;
	}

	public static boolean ByPosGetBit(byte[] bits, int pos)
	{
		return false;
	}

	public static void ByPosSetBit(byte[] bits, int pos, int value)
	{
	}

	public static int getRandom(int n)
	{
		return 0;
	}

	public static int getSign(int v)
	{
		return 0;
	}

	public static int getNextExp(Character c)
	{
		return 0;
	}

	public static String getDateString(long millis)
	{
		return null;
	}

	public static void sortItem(Vector items)
	{
	}

	public static String getsp2ImgName(String animeName)
	{
		return null;
	}

	public static boolean IntersectRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return false;
	}

	public static boolean isInRect(int x, int y, int rx, int ry, int rw, int rh)
	{
		return false;
	}

	public static boolean isInRect(int x, int y, short[] rect)
	{
		return false;
	}

	public static void getCollideInfo(CAnimation a, int frame, int box, short[] out)
	{
	}

	public static void getCollideInfo(CAnimation a, int frame, int box, short[] out, boolean b)
	{
	}

	public static void getRefrencePointInfo(CAnimation a, int frame, int point, short[] out)
	{
	}

	public static void getRefrencePointInfo(CAnimation a, int frame, int point, short[] out, boolean b)
	{
	}

	public static int checkInRect(CAnimation a, int x, int y, int frame, byte[] boxes)
	{
		return 0;
	}

	public static void drawRectEx(Graphics g, CAnimation a, int frame, int n)
	{
	}

	public static void drawRectEx(Graphics g, CAnimation a, int frame, int n, boolean b, int x, int y)
	{
	}

	public static void FillRect(Graphics g, int style, int x, int y, int w, int h)
	{
	}

	public static void drawString(Graphics g, String s, int x, int y)
	{
	}

	public static void drawString(Graphics g, String s, int x, int y, int w, int h, short[] lineX)
	{
	}

	public static int getStringWidth(String s)
	{
		return 0;
	}

	public static CIntStack calculateWidth(String s, int maxWidth)
	{
		return null;
	}

	public static int charWidthEX(char c)
	{
		return 0;
	}

	public static int drawChar(Graphics g, char c, int x, int y, boolean framed)
	{
		return 0;
	}

	public static void drawNumber(Graphics g, CBaseImage pic, int value, int max, short[] rect)
	{
	}

	public static void drawNumber(Graphics g, CBaseImage pic, int x, int y, int value, boolean b1, boolean b2)
	{
	}

	public static void drawBar(Graphics g, Image bar, int x, int y, int value, int max, int width)
	{
	}
}
