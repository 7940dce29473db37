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

	/**
	 * Finishes what cfg.par leaves: the scratch rects and the full-screen text defaults (a 20 px
	 * margin on the 480x320 screen, as many lines as fit, the message box's width).
	 */
	public static void Init()
	{
		m_rect = new short[4];
		m_checkRect = new short[4];
		m_fTextPosX = 20;
		m_fTextPosY = 20;
		m_fTextMaxLine = (320 - 40) / Info.TEXT_LINE_HEIGHT;
		m_fTextMaxWidth = -1;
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

	/** Binary operators by level, loosest first; each level binds tighter than the one before. */
	private static final String[][] OPERATORS = {
		{"==", "!="}, {"<", ">", "<=", ">="}, {"+", "-"}, {"*", "/", "%"}
	};

	/**
	 * Evaluates integer tokens with + - * / % (division truncates), comparisons (1 true, 0 false),
	 * brackets "(" ")" and unary minus, with the usual precedence.
	 */
	public static int getMainExpression(Vector tokens)
	{
		return expLevel(tokens, new int[1], 0);
	}

	private static int expLevel(Vector tokens, int[] pos, int level)
	{
		if (level == OPERATORS.length)
		{
			String t = (String)tokens.elementAt(pos[0]++);
			if (t.equals("-"))
				return -expLevel(tokens, pos, level);
			if (!t.equals("("))
				return Integer.parseInt(t);
			int v = expLevel(tokens, pos, 0);
			pos[0]++;
			return v;
		}
		int v = expLevel(tokens, pos, level + 1);
		while (pos[0] < tokens.size())
		{
			String op = (String)tokens.elementAt(pos[0]);
			int k = OPERATORS[level].length - 1;
			while (k >= 0 && !OPERATORS[level][k].equals(op))
				k--;
			if (k < 0)
				return v;
			pos[0]++;
			int r = expLevel(tokens, pos, level + 1);
			switch (level * 4 + k)
			{
				case 0: v = v == r ? 1 : 0; break;
				case 1: v = v != r ? 1 : 0; break;
				case 4: v = v < r ? 1 : 0; break;
				case 5: v = v > r ? 1 : 0; break;
				case 6: v = v <= r ? 1 : 0; break;
				case 7: v = v >= r ? 1 : 0; break;
				case 8: v += r; break;
				case 9: v -= r; break;
				case 12: v *= r; break;
				case 13: v /= r; break;
				default: v %= r; break;
			}
		}
		return v;
	}

	/**
	 * Appends the pieces of text between the separators; b true (the only use) drops empty ones.
	 */
	public static void getStringtoVec(String text, String sep, Vector out, boolean b)
	{
		int start = 0;
		while (start <= text.length())
		{
			int end = text.indexOf(sep, start);
			if (end == -1)
				end = text.length();
			if (!b || end > start)
				out.addElement(text.substring(start, end));
			start = end + sep.length();
		}
	}

	/**
	 * "a,b/c" gives {{"a","b"},{"c"}}: one command a row.
	 */
	public static String[][] splitCommandString(String s, char cmdSep, char argSep)
	{
		Vector cmds = new Vector();
		splitString(s, cmdSep, cmds);
		String[][] result = new String[cmds.size()][];
		for (int i = 0; i < result.length; i++)
		{
			Vector args = new Vector();
			splitString((String)cmds.elementAt(i), argSep, args);
			result[i] = new String[args.size()];
			args.copyInto(result[i]);
		}
		return result;
	}

	/**
	 * Appends every piece of s between the separators, empty ones included.
	 */
	public static void splitString(String s, char sep, Vector out)
	{
		int start = 0;
		for (int i = 0; i <= s.length(); i++)
		{
			if (i == s.length() || s.charAt(i) == sep)
			{
				out.addElement(s.substring(start, i));
				start = i + 1;
			}
		}
	}

	public static String ReplaceStr(String s, String from, String to)
	{
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int i;
		while ((i = s.indexOf(from, start)) != -1)
		{
			sb.append(s.substring(start, i)).append(to);
			start = i + from.length();
		}
		return sb.append(s.substring(start)).toString();
	}

	/**
	 * The run of digits in sb from pos on.
	 */
	public static String CoverTo(StringBuffer sb, int pos)
	{
		int end = pos;
		while (end < sb.length() && sb.charAt(end) >= '0' && sb.charAt(end) <= '9')
			end++;
		return sb.toString().substring(pos, end);
	}

	/**
	 * Flag pos is bit pos % 8 of byte pos / 8.
	 */
	public static boolean ByPosGetBit(byte[] bits, int pos)
	{
		return (bits[pos >> 3] & (1 << (pos & 7))) != 0;
	}

	public static void ByPosSetBit(byte[] bits, int pos, int value)
	{
		if (value != 0)
			bits[pos >> 3] |= 1 << (pos & 7);
		else
			bits[pos >> 3] &= ~(1 << (pos & 7));
	}

	/**
	 * 0..n-1.
	 */
	public static int getRandom(int n)
	{
		return m_Random.nextInt(n);
	}

	public static int getSign(int v)
	{
		return v > 0 ? 1 : (v < 0 ? -1 : 0);
	}

	/**
	 * Index in m_ExpressList (cfg.par) of the rule for the exp a level needs; "`1" in it stands
	 * for the level.
	 */
	public static final int EXP_EXPRESS = 2;

	/**
	 * Exp still missing for the next level: the rule's value minus the exp held (stat 14).
	 */
	public static int getNextExp(Character c)
	{
		Vector v = new Vector();
		getStringtoVec(m_ExpressList[EXP_EXPRESS], " ", v, true);
		for (int i = 0; i < v.size(); i++)
		{
			if (v.elementAt(i).equals("`1"))
				v.setElementAt(Integer.toString(c.get(0)), i);
		}
		return getMainExpression(v) - c.get(14);
	}

	/**
	 * "yyyy-MM-dd HH:mm" in local time.
	 */
	public static String getDateString(long millis)
	{
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(millis));
	}

	/**
	 * Sorts CItems by m_Index, ascending.
	 */
	public static void sortItem(Vector items)
	{
		for (int i = 1; i < items.size(); i++)
		{
			CItem item = (CItem)items.elementAt(i);
			int j = i;
			for (; j > 0 && ((CItem)items.elementAt(j - 1)).m_Index > item.m_Index; j--)
				items.setElementAt(items.elementAt(j - 1), j);
			items.setElementAt(item, j);
		}
	}

	public static String getsp2ImgName(String animeName)
	{
		return null;
	}

	/**
	 * True when the rectangles share at least one pixel.
	 */
	public static boolean IntersectRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	public static boolean isInRect(int x, int y, int rx, int ry, int rw, int rh)
	{
		return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
	}

	/**
	 * rect = {x, y, w, h}.
	 */
	public static boolean isInRect(int x, int y, short[] rect)
	{
		return isInRect(x, y, rect[0], rect[1], rect[2], rect[3]);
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
