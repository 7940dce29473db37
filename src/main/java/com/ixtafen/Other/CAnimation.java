package com.ixtafen.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

/**
 * Frame animation: frames of image pieces with collide boxes and reference points, and sequences
 * of frames with delays. The data of a name is read once and shared (CResource keeps it by name).
 * <p>
 * File /anime/NAME.sp2, or /anime/NAME.sp3 for names 501..999 (screens and effects); both have
 * this layout, read through CTool's reader. Counts marked byte are unsigned; every other field is
 * a short:
 * <pre>
 * byte n, n UTF image keys (CResource.appendImage); n = 0: the one sheet CTool.getsp2ImgName(NAME)
 * short frames; per frame:
 *   byte pieces, per piece: image, sx, sy, w, h, transform (0..7, as drawRegion), x, y
 *   byte boxes,  per box:   x, y, w, h, type
 *   byte points, per point: x, y, type
 * short sequences; per sequence: byte steps, per step: frame, delay (updates it is shown, at least 1)
 * </pre>
 * Piece positions (top-left, after the transform), boxes and points are relative to the frame
 * origin, the point given to drawFrame or Render.
 */
public class CAnimation
{
	public String m_AnimeName;
	public boolean m_Visible;
	public boolean m_IsStop;
	public short m_CurrentAction;
	/** The step of the current sequence. */
	public short m_CurrentFrame;
	public short m_X;
	public short m_Y;

	Image[] m_images;
	short[][] m_pieces;
	short[][] m_boxes;
	short[][] m_points;
	short[][] m_seqs;
	private int m_loop = -1;
	private int m_loopLeft = -1;
	private int m_time;

	public CAnimation()
	{
	}

	static CAnimation read(String name, String path)
	{
		CAnimation a = new CAnimation();
		CTool.OpenFile(path);
		int n = CTool.ReadByte();
		a.m_images = new Image[Math.max(n, 1)];
		if(n == 0)
			a.m_images[0] = CResource.appendImage(CTool.getsp2ImgName(name));
		for(int i = 0;i < n;i++)
			a.m_images[i] = CResource.appendImage(CTool.readUTF());
		n = CTool.readShort();
		a.m_pieces = new short[n][];
		a.m_boxes = new short[n][];
		a.m_points = new short[n][];
		for(int i = 0;i < n;i++)
		{
			a.m_pieces[i] = readShorts(8);
			a.m_boxes[i] = readShorts(5);
			a.m_points[i] = readShorts(3);
		}
		a.m_seqs = new short[CTool.readShort()][];
		for(int i = 0;i < a.m_seqs.length;i++)
			a.m_seqs[i] = readShorts(2);
		CTool.CloseFile();
		return a;
	}

	/** A byte count, then count x size shorts. */
	private static short[] readShorts(int size)
	{
		return CResource.readShorts((CTool.ReadByte() & 0xFF) * size);
	}

	/**
	 * Takes the shared data of name and starts sequence 0, looping.
	 */
	public void CreateAnime(String name)
	{
		CAnimation a = CResource.getAnime(name);
		m_AnimeName = name;
		m_images = a.m_images;
		m_pieces = a.m_pieces;
		m_boxes = a.m_boxes;
		m_points = a.m_points;
		m_seqs = a.m_seqs;
		m_Visible = true;
		SetAnimation(0);
	}

	public void Release()
	{
		m_images = null;
		m_pieces = null;
		m_boxes = null;
		m_points = null;
		m_seqs = null;
	}

	/**
	 * Starts the sequence from its first step; false, and nothing changes, when there is none.
	 */
	public boolean SetAnimation(int sequence)
	{
		if(sequence < 0 || sequence >= m_seqs.length)
			return false;
		m_CurrentAction = (short)sequence;
		ReSet();
		return true;
	}

	/**
	 * Plays the sequence loops times, then stops on its last step (m_IsStop); -1 loops forever.
	 */
	public void setLoop(int loops)
	{
		m_loop = m_loopLeft = loops;
		m_IsStop = false;
	}

	public void ReSet()
	{
		m_CurrentFrame = 0;
		m_time = 0;
		m_loopLeft = m_loop;
		m_IsStop = false;
	}

	/**
	 * One update: a step stays for its delay in updates, then the next follows.
	 */
	public void Update(boolean b)
	{
		if(m_IsStop || m_CurrentAction >= m_seqs.length)
			return;
		short[] s = m_seqs[m_CurrentAction];
		if(++m_time < s[m_CurrentFrame * 2 + 1])
			return;
		m_time = 0;
		if(++m_CurrentFrame * 2 >= s.length)
		{
			if(m_loop != -1 && --m_loopLeft <= 0)
			{
				m_IsStop = true;
				m_CurrentFrame--;
			}
			else
				m_CurrentFrame = 0;
		}
	}

	public void Render(Graphics g, int x, int y)
	{
		drawFrame(g, getSequenceFrame(), x, y);
	}

	public void drawFrame(Graphics g, int frame, int x, int y)
	{
		short[] p = m_pieces[frame];
		for(int i = 0;i < p.length;i += 8)
			drawRegion(g, m_images[p[i]], p[i + 1], p[i + 2], p[i + 3], p[i + 4], p[i + 5], x + p[i + 6], y + p[i + 7], 18);
	}

	/**
	 * The step of the current sequence.
	 */
	public void setCurrentFrame(int frame)
	{
		m_CurrentFrame = (short)frame;
		m_time = 0;
	}

	/**
	 * The frame shown now.
	 */
	public int getSequenceFrame()
	{
		return m_seqs[m_CurrentAction][m_CurrentFrame * 2];
	}

	public int getSequenceFrame(int sequence, int i)
	{
		return m_seqs[sequence][i * 2];
	}

	public int getSequenceLength(int sequence)
	{
		return m_seqs[sequence].length / 2;
	}

	/**
	 * The delay of the first step of the sequence that shows the frame, 0 if none does.
	 */
	public int getFrameDelay(int sequence, int frame)
	{
		short[] s = m_seqs[sequence];
		for(int i = 0;i < s.length;i += 2)
			if(s[i] == frame)
				return s[i + 1];
		return 0;
	}

	/**
	 * Height of the frame's pieces from the highest top to the lowest bottom.
	 */
	public int getFrameHeight(int frame)
	{
		short[] p = m_pieces[frame];
		int top = 0, bottom = 0;
		for(int i = 0;i < p.length;i += 8)
		{
			int h = (p[i + 5] & 4) != 0 ? p[i + 3] : p[i + 4];
			if(i == 0 || p[i + 7] < top)
				top = p[i + 7];
			if(i == 0 || p[i + 7] + h > bottom)
				bottom = p[i + 7] + h;
		}
		return bottom - top;
	}

	public int getFrameRefrencePointType(int frame, int point)
	{
		return m_points[frame][point * 3 + 2];
	}

	public int getCurrentFrameRefrencePointCount()
	{
		return m_points[getSequenceFrame()].length / 3;
	}

	/**
	 * Of the frame shown now, relative to its origin.
	 */
	public short getFrameRefrencePointX(int point)
	{
		return m_points[getSequenceFrame()][point * 3];
	}

	public short getFrameRefrencePointY(int point)
	{
		return m_points[getSequenceFrame()][point * 3 + 1];
	}

	public int getFrameRefrencePointX(int frame, int point)
	{
		return m_points[frame][point * 3];
	}

	public int getFrameRefrencePointY(int frame, int point)
	{
		return m_points[frame][point * 3 + 1];
	}

	public int getFrameCollisionCount(int frame)
	{
		return m_boxes[frame].length / 5;
	}

	public int getCollidesType(int frame, int box)
	{
		return m_boxes[frame][box * 5 + 4];
	}

	/**
	 * Draws a w x h region of img from sx, sy turned by the MIDP transform (0 none, 1 mirror and
	 * rot180, 2 mirror, 3 rot180, 4 mirror and rot270, 5 rot90, 6 rot270, 7 mirror and rot90), the
	 * anchor placing the turned region.
	 */
	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor)
	{
		g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
	}
}
