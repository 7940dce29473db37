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
	private static Vector m_OuterFiles = new Vector();
	private static boolean m_Encrypt = true;

	/**
	 * Opens the classpath resource at path for the read calls that follow. A file opened while
	 * another is read (the animation of a scene's or map's sprite) is read and closed first;
	 * reading then goes on in the outer one.
	 */
	public static void OpenFile(String path)
	{
		if(m_File != null)
			m_OuterFiles.addElement(m_File);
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
		if(!m_OuterFiles.isEmpty())
		{
			m_File = (DataInputStream)m_OuterFiles.lastElement();
			m_OuterFiles.removeElementAt(m_OuterFiles.size() - 1);
		}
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
		m_fTextMaxLine = (Info.SCREEN_HEIGHT - 40) / Info.TEXT_LINE_HEIGHT;
		m_fTextMaxWidth = -1;
		initDrawing();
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
	 * Appends the pieces of text between the separators; dropEmpty true (the only use) drops empty ones.
	 */
	public static void getStringtoVec(String text, String sep, Vector out, boolean dropEmpty)
	{
		int start = 0;
		while (start <= text.length())
		{
			int end = text.indexOf(sep, start);
			if (end == -1)
				end = text.length();
			if (!dropEmpty || end > start)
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
				v.setElementAt(Integer.toString(c.get(Info.Pro_LEVEL)), i);
		}
		return getMainExpression(v) - c.get(Info.Pro_EXP);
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

	/**
	 * The sheet of an sp2/sp3 animation: "sprite/" and the image number of the row of
	 * m_Sp2ImageName (image number, then the animations sharing it) that lists the animation, else
	 * "sprite/" and the animation's own name.
	 */
	public static String getsp2ImgName(String animeName)
	{
		int id = Integer.parseInt(animeName);
		for(int i = 0;m_Sp2ImageName != null && i < m_Sp2ImageName.length;i++)
			for(int j = 1;j < m_Sp2ImageName[i].length;j++)
				if(m_Sp2ImageName[i][j] == id)
					return "sprite/" + m_Sp2ImageName[i][0];
		return "sprite/" + animeName;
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

	/**
	 * Box box of the frame as {x, y, w, h}, on the screen for the frame drawn at 240,160.
	 */
	public static void getCollideInfo(CAnimation a, int frame, int box, short[] out)
	{
		getCollideInfo(a, frame, box, out, true);
	}

	/**
	 * As the 4-argument form; with screen false relative to the frame origin.
	 */
	public static void getCollideInfo(CAnimation a, int frame, int box, short[] out, boolean screen)
	{
		System.arraycopy(a.m_boxes[frame], box * 5, out, 0, 4);
		if(screen)
		{
			out[0] += Info.UI_X;
			out[1] += Info.UI_Y;
		}
	}

	/**
	 * Point point of the frame into out[0], out[1], on the screen for the frame drawn at 240,160.
	 */
	public static void getRefrencePointInfo(CAnimation a, int frame, int point, short[] out)
	{
		getRefrencePointInfo(a, frame, point, out, true);
	}

	public static void getRefrencePointInfo(CAnimation a, int frame, int point, short[] out, boolean screen)
	{
		System.arraycopy(a.m_points[frame], point * 3, out, 0, 2);
		if(screen)
		{
			out[0] += Info.UI_X;
			out[1] += Info.UI_Y;
		}
	}

	/**
	 * The first of boxes (box numbers of the frame drawn at 240,160) that holds x, y; -1 if none.
	 */
	public static int checkInRect(CAnimation a, int x, int y, int frame, byte[] boxes)
	{
		short[] r = new short[4];
		for(int i = 0;i < boxes.length;i++)
		{
			getCollideInfo(a, frame, boxes[i], r);
			if(isInRect(x, y, r))
				return boxes[i];
		}
		return -1;
	}

	/**
	 * A UI frame drawn at 240,160: the panels of its boxes from n on (FillRect in each box's type;
	 * boxes before n are text areas and buttons), then its pieces.
	 */
	public static void drawRectEx(Graphics g, CAnimation a, int frame, int n)
	{
		drawRectEx(g, a, frame, n, true, 0, 0);
	}

	/**
	 * As the 4-argument form with the frame origin at x, y; from 240,160 when centre.
	 */
	public static void drawRectEx(Graphics g, CAnimation a, int frame, int n, boolean centre, int x, int y)
	{
		if(centre)
		{
			x += Info.UI_X;
			y += Info.UI_Y;
		}
		short[] b = a.m_boxes[frame];
		for(int i = n * 5;i < b.length;i += 5)
			FillRect(g, b[i + 4], x + b[i], y + b[i + 1], b[i + 2], b[i + 3]);
		a.drawFrame(g, frame, x, y);
	}

	/**
	 * Panel styles: outer line, border and inside colour (indices into m_Color), inside alpha.
	 */
	private static final int[][] PANEL = {
		{Info.RECT_OUTSIDE_COLOR, Info.RECT_SIDE_COLOR, Info.RECT_INSIDE_COLOR, 255},   // 0 panel
		{Info.RECT_OUTSIDE_COLOR, Info.RECT_SIDE_COLOR, 6, 0xC0},                      // 1 see-through: info text, choices
		{Info.RECT_REGION_COLOR, Info.RECT_REGION_COLOR, Info.RECT_REGION_COLOR, 255}, // 2 plain area
		{Info.RECT_OUTSIDE_COLOR, Info.RECT_SIDE_COLOR, 6, 255},                        // 3 message box
	};

	/**
	 * A panel of the style (table above): a 1-pixel outer line, a 2-pixel border and the inside.
	 * Other styles (box types that are not panels) draw nothing.
	 */
	public static void FillRect(Graphics g, int style, int x, int y, int w, int h)
	{
		if(style < 0 || style >= PANEL.length || w < 7 || h < 7)
			return;
		int[] p = PANEL[style];
		g.setColor(m_Color[p[0]]);
		g.fillRect(x, y, w, 1);
		g.fillRect(x, y + h - 1, w, 1);
		g.fillRect(x, y, 1, h);
		g.fillRect(x + w - 1, y, 1, h);
		g.setColor(m_Color[p[1]]);
		g.fillRect(x + 1, y + 1, w - 2, 2);
		g.fillRect(x + 1, y + h - 3, w - 2, 2);
		g.fillRect(x + 1, y + 1, 2, h - 2);
		g.fillRect(x + w - 3, y + 1, 2, h - 2);
		int[] row = new int[w - 6];
		java.util.Arrays.fill(row, p[3] << 24 | m_Color[p[2]] & 0xFFFFFF);
		g.drawRGB(row, 0, 0, x + 3, y + 3, w - 6, h - 6, true);
	}

	public static void drawString(Graphics g, String s, int x, int y)
	{
		drawString(g, s, x, y, 0x7FFF, 0x7FFF, null);
	}

	/**
	 * Draws s from x, y (top-left) in lines Info.CHAR_HEIGHT apart, wrapped at width w as
	 * calculateWidth wraps it; line i starts lineX[i] right of x (lineX may be null); lines from
	 * height h on are left out. The text starts in m_COLOR_C. A backslash and a code are escapes, as
	 * CText reads them: n new line ('|' too), c and b the colours m_COLOR_C and m_COLOR_B, 0..9 the
	 * colours m_Color[0..9], f and g framed characters on and off, d and e the gold and fetch icons
	 * (26 and 21 pixels wide), a quote draws a quote.
	 */
	public static void drawString(Graphics g, String s, int x, int y, int w, int h, short[] lineX)
	{
		g.setColor(m_COLOR_C);
		layout(g, s, x, y, w, h, lineX);
	}

	/**
	 * Walks s as drawString lays it out, drawing when g is given; answers the line widths.
	 */
	private static CIntStack layout(Graphics g, String s, int x, int y, int w, int h, short[] lineX)
	{
		CIntStack lines = new CIntStack(4);
		boolean framed = false;
		int cx = 0;
		for(int i = 0;i < s.length();i++)
		{
			char c = s.charAt(i);
			Image icon = null;
			int cw = 0;
			if(c == '\\')
			{
				c = s.charAt(++i);
				switch(c)
				{
					case 'n':
						c = '|';
						break;
					case 'f':
					case 'g':
						framed = c == 'f';
						continue;
					case 'd':
						icon = m_Gold;
						cw = 26;
						break;
					case 'e':
						icon = m_Fetch;
						cw = 21;
						break;
					case '"':
						break;
					case 'c':
					case 'b':
						if(g != null)
							g.setColor(c == 'c' ? m_COLOR_C : m_COLOR_B);
						continue;
					default:
						if(g != null && c >= '0' && c <= '9')
							g.setColor(m_Color[c - '0']);
						continue;
				}
			}
			if(c == '|')
			{
				lines.push(cx);
				cx = 0;
				continue;
			}
			if(icon == null)
				cw = charWidthEX(c);
			if(cx > 0 && cx + cw > w)
			{
				lines.push(cx);
				cx = 0;
			}
			int line = lines.size();
			if(g != null && line * Info.CHAR_HEIGHT < h)
			{
				int lx = x + cx + (lineX == null ? 0 : lineX[line]);
				int ly = y + line * Info.CHAR_HEIGHT;
				if(icon != null)
					g.drawImage(icon, lx, ly + (icon == m_Gold ? Info.GOLD_TOP_OFFSET : Info.FETCH_TOP_OFFSET), 18);
				else
					drawChar(g, c, lx, ly, framed);
			}
			cx += cw;
		}
		lines.push(cx);
		return lines;
	}

	/**
	 * The width of s's widest line.
	 */
	public static int getStringWidth(String s)
	{
		CIntStack lines = layout(null, s, 0, 0, 0x7FFF, 0, null);
		int w = 0;
		for(int i = 0;i < lines.size();i++)
			w = Math.max(w, lines.at(i));
		return w;
	}

	/**
	 * The width of each line of s wrapped at maxWidth, as drawString draws it.
	 */
	public static CIntStack calculateWidth(String s, int maxWidth)
	{
		return layout(null, s, 0, 0, maxWidth, 0, null);
	}

	public static int charWidthEX(char c)
	{
		return Graphics.charWidth(c);
	}

	/**
	 * Draws c with its top-left at x, y in the current colour, framed in m_shadowColor when framed;
	 * answers its width.
	 */
	public static int drawChar(Graphics g, char c, int x, int y, boolean framed)
	{
		if(framed)
		{
			int color = g.getColor();
			g.setColor(m_shadowColor);
			g.drawChar(c, x - 1, y, 18);
			g.drawChar(c, x + 1, y, 18);
			g.drawChar(c, x, y - 1, 18);
			g.drawChar(c, x, y + 1, 18);
			g.setColor(color);
		}
		g.drawChar(c, x, y, 18);
		return charWidthEX(c);
	}

	/**
	 * "value/max" centred in rect = {x, y, w, h}.
	 */
	public static void drawNumber(Graphics g, CBaseImage pic, int value, int max, short[] rect)
	{
		String s = value + "/" + max;
		drawCells(g, pic, s, rect[0] + (rect[2] - s.length() * pic.m_ClipWidth >> 1), rect[1] + (rect[3] - pic.m_ClipHeight >> 1));
	}

	/**
	 * value from x, y (top), with a '+' before it when signed; ending at x unless left.
	 */
	public static void drawNumber(Graphics g, CBaseImage pic, int x, int y, int value, boolean signed, boolean left)
	{
		String s = (signed && value >= 0 ? "+" : "") + value;
		drawCells(g, pic, s, left ? x : x - s.length() * pic.m_ClipWidth, y);
	}

	/**
	 * Number images have the cells 0..9, '/', '+' and '-'.
	 */
	private static void drawCells(Graphics g, CBaseImage pic, String s, int x, int y)
	{
		for(int i = 0;i < s.length();i++)
			pic.DrawSprite(g, x + i * pic.m_ClipWidth, y, "0123456789/+-".indexOf(s.charAt(i)));
	}

	/**
	 * The bar image from x, y cut to value/max of width.
	 */
	public static void drawBar(Graphics g, Image bar, int x, int y, int value, int max, int width)
	{
		g.setClip(x, y, max > 0 ? width * value / max : 0, bar.getHeight());
		g.drawImage(bar, x, y, 18);
		g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
	}

	/**
	 * The icons and number images Init makes (keys system/2, 3, 5, 8, 11 at Info's sizes).
	 */
	static void initDrawing()
	{
		m_Gold = CResource.appendImage("system/2");
		m_Fetch = CResource.appendImage("system/3");
		m_NumPic1 = new CBaseImage("system/5", Info.NUMPIC1_WIDTH, Info.NUMPIC1_HEIGHT);
		m_NumPic2 = new CBaseImage("system/8", Info.NUMPIC2_WIDTH, Info.NUMPIC2_HEIGHT);
		m_NumPic4 = new CBaseImage("system/11", Info.NUMPIC_WIDTH, Info.NUMPIC_HEIGHT);
	}
}
