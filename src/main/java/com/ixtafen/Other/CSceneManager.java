package com.ixtafen.Other;

import java.util.Hashtable;
import java.util.Vector;

import com.game.Engine.Graphics;

/**
 * Map stage: the current scene with its map, sprites, regions and events. It alone owns the CMap
 * and the sprites: it updates them through their movers, keeps the view on m_CenterRole and draws
 * the map, then the sprites in y order (each with its task marker and face).
 *
 * Scene file /scene/N.bin (N = scene index), read in this order through CTool's reader:
 *   UTF   tile sheet image name (CResource.appendImage, e.g. "map/0")
 *   UTF   map file path in the format CMap.LoadMap reads (e.g. "/map/0.bin")
 *   byte  m_CanSave (1 = saving allowed)
 *   byte  monster rows, each: byte count, then count shorts {weight, monster ids...}
 *   byte  sprites, each: byte index, type, state, speed index, range, turn, short x, y (pixels),
 *         UTF name, animation, mover name (CResource.getControl), action and serial script
 *         (commands split by '/', arguments by ','; "" = none)
 *   byte  collide regions, each: byte index, byte type (Collide.TYPE_*), short left, top, width,
 *         height (pixels), byte can trigger (1 = yes), UTF commands
 *   byte  map events, each: short id (TriggerEvent(-id); a key bound by command 11 to -id, so
 *         ids 1 and 2 cannot be keys'), UTF commands
 *   byte  tasks, each: short task id whose CTask.m_NpcInfo rows of this scene set NPC markers
 */
public class CSceneManager extends CMyFrameWork
{
	public short m_SceneIndex;
	public byte m_CanSave;
	public CMySprite m_Player;
	public Vector m_SpriteManager = new Vector();
	public Vector m_NpcVec = new Vector();
	public Vector m_CollideVec = new Vector();
	public CMap m_Map;
	public CMySprite m_CenterRole;
	/** Set by lockPosition: the view is held on a point, until command 33 names a role again. */
	public boolean m_lockToPostion;
	public boolean m_ShowScene = true;
	public int m_HideMapColor = -1;
	public short[][] m_monsterList;

	private Hashtable m_EventTable = new Hashtable();
	private int m_lockX, m_lockY, m_lockStep;
	/** The view is still on its way to the locked point; the script waits meanwhile. */
	private boolean m_lockMoving;

	public CSceneManager()
	{
		m_Map = new CMap();
	}

	public void release()
	{
		for(int i = 0;i < m_SpriteManager.size();i++)
			((CMySprite)m_SpriteManager.elementAt(i)).Release();
		m_SpriteManager.removeAllElements();
		m_NpcVec.removeAllElements();
		m_CollideVec.removeAllElements();
		m_Player = null;
		m_CenterRole = null;
		m_Map.Release();
	}

	public void loadScene(int scene, int x, int y, int turn)
	{
		CTool.OpenFile("/scene/" + scene + ".bin");
		String image = CTool.readUTF();
		String map = CTool.readUTF();
		// Sprites of the map file (index -1) stay while the same map stays, as LoadMap skips it.
		boolean sameMap = map.equals(m_Map.m_MapPath);
		for(int i = m_SpriteManager.size() - 1;i > -1;i--)
		{
			CMySprite s = (CMySprite)m_SpriteManager.elementAt(i);
			if(s == m_Player || (sameMap && s.m_index == -1))
				continue;
			s.Release();
			m_SpriteManager.removeElementAt(i);
		}
		m_NpcVec.removeAllElements();
		m_CollideVec.removeAllElements();
		m_EventTable.clear();
		m_SceneIndex = (short)scene;
		m_lockToPostion = false;
		// The player is placed while no region or NPC is loaded, so placing it runs nothing.
		if(m_Player != null)
		{
			m_Player.setPos(x, y, (byte)turn);
			if(!m_SpriteManager.contains(m_Player))
				m_SpriteManager.addElement(m_Player);
		}
		m_CenterRole = m_Player;

		m_CanSave = CTool.ReadByte();
		m_monsterList = new short[CTool.ReadByte()][];
		for(int i = 0;i < m_monsterList.length;i++)
			m_monsterList[i] = CResource.readShorts(CTool.ReadByte());
		int n = CTool.ReadByte();
		for(int i = 0;i < n;i++)
		{
			int[] num = {CTool.ReadByte(), CTool.ReadByte(), CTool.ReadByte(), CTool.ReadByte(),
					CTool.ReadByte(), CTool.ReadByte(), CTool.readShort(), CTool.readShort()};
			String[] str = {CTool.readUTF(), CTool.readUTF(), CTool.readUTF(), CTool.readUTF(), CTool.readUTF()};
			cmdAddSprite((byte)num[0], (byte)num[1], str[0], (byte)num[2], (byte)num[3], str[1],
					str[2], (byte)num[4], (byte)num[5], 0, num[6], num[7]);
			CMySprite s = (CMySprite)m_SpriteManager.lastElement();
			if(str[3].length() > 0)
				s.m_action = CTool.splitCommandString(str[3], '/', ',');
			if(str[4].length() > 0)
			{
				CQueue queue = new CQueue();
				String[][] cmds = CTool.splitCommandString(str[4], '/', ',');
				for(int j = 0;j < cmds.length;j++)
					queue.push(cmds[j]);
				s.setSerial(queue);
			}
		}
		n = CTool.ReadByte();
		for(int i = 0;i < n;i++)
		{
			Collide c = new Collide();
			c.m_Index = CTool.ReadByte();
			c.m_Type = CTool.ReadByte();
			c.m_Left = CTool.readShort();
			c.m_Top = CTool.readShort();
			c.m_Width = CTool.readShort();
			c.m_Height = CTool.readShort();
			c.m_Cantrigger = CTool.ReadByte() == 1;
			c.m_Command = CTool.splitCommandString(CTool.readUTF(), '/', ',');
			m_CollideVec.addElement(c);
		}
		n = CTool.ReadByte();
		for(int i = 0;i < n;i++)
		{
			Integer id = new Integer(CTool.readShort());
			m_EventTable.put(id, new CEvent(CTool.splitCommandString(CTool.readUTF(), '/', ',')));
		}
		short[] tasks = CResource.readShorts(CTool.ReadByte());
		CTool.CloseFile();
		m_Map.ReLoadMap(image, map);
		for(int i = 0;i < tasks.length;i++)
		{
			short[][] info = CResource.getTask(tasks[i]).m_NpcInfo;
			for(int j = 0;j < info.length;j++)
			{
				CMySprite s = ByIndexGetRole(info[j][CTask.NPC_ID]);
				if(info[j][CTask.SCENE_ID] == scene && s != null)
					s.setTaskState((byte)info[j][CTask.NPC_TASK_STATE]);
			}
		}
		if(m_Player != null)
			m_Map.RectifyView(m_Player.m_cx, m_Player.m_cy);
		m_Map.Reflush();
	}

	/**
	 * Makes the player (index 0, manual mover). A player made while one exists takes its place,
	 * position and facing.
	 */
	public void createPlayer(String animeName, int height)
	{
		CMySprite old = m_Player;
		m_Player = new CMySprite(0, CMySprite.HERO, "", (byte)0, CTool.m_SpriteSpeed, animeName,
				CResource.getControl("manual"), null, (byte)0, null, height);
		if(old != null)
		{
			m_Player.m_bx = m_Player.m_cx = old.m_cx;
			m_Player.m_by = m_Player.m_cy = old.m_cy;
			m_Player.m_cturn = old.m_cturn;
			m_Player.setTurn(old.m_turn);
			int i = m_SpriteManager.indexOf(old);
			if(i != -1)
				m_SpriteManager.setElementAt(m_Player, i);
			if(m_CenterRole == old)
				m_CenterRole = m_Player;
			old.Release();
		}
	}

	public void cmdAddSprite(byte index, byte type, String name, byte state, byte speed, String aniName, String controlName, byte range, byte turn, int height, int x, int y)
	{
		CMySprite s = new CMySprite(index, type, name, state, speed, aniName, CResource.getControl(controlName), null, range, null, height);
		s.setPos(x, y, turn);
		m_SpriteManager.addElement(s);
		updataNPCVec();
	}

	public CMySprite ByIndexGetRole(int index)
	{
		for(int i = 0;i < m_SpriteManager.size();i++)
		{
			CMySprite s = (CMySprite)m_SpriteManager.elementAt(i);
			if(s.m_index == index)
				return s;
		}
		return null;
	}

	public void DeleteUnit(int index)
	{
		CMySprite s = ByIndexGetRole(index);
		if(s != null)
		{
			m_SpriteManager.removeElement(s);
			s.Release();
		}
	}

	/** The NPCs that checkNpc offers for talking. */
	public void updataNPCVec()
	{
		m_NpcVec.removeAllElements();
		for(int i = 0;i < m_SpriteManager.size();i++)
		{
			CMySprite s = (CMySprite)m_SpriteManager.elementAt(i);
			if(s.m_SpriteType == CMySprite.NPC)
				m_NpcVec.addElement(s);
		}
	}

	public void ByIDDeleteCollide(byte id)
	{
		for(int i = m_CollideVec.size() - 1;i > -1;i--)
		{
			if(((Collide)m_CollideVec.elementAt(i)).m_Index == id)
				m_CollideVec.removeElementAt(i);
		}
	}

	/**
	 * Commands of the first triggerable region that the sprite's 24x24 box at x, y meets: wholly
	 * inside it (TYPE_INCLUDE), overlapping it (TYPE_INTERSECT) or with its centre in it
	 * (TYPE_CENTER); null for none.
	 */
	public Object[] CheckEventRegion(CMySprite sprite, int x, int y)
	{
		for(int i = 0;i < m_CollideVec.size();i++)
		{
			Collide c = (Collide)m_CollideVec.elementAt(i);
			if(!c.m_Cantrigger)
				continue;
			boolean in;
			switch(c.m_Type)
			{
				case Collide.TYPE_INCLUDE:
					in = x >= c.m_Left && y >= c.m_Top && x + 24 <= c.m_Left + c.m_Width && y + 24 <= c.m_Top + c.m_Height;
					break;
				case Collide.TYPE_INTERSECT:
					in = CTool.IntersectRect(x, y, 24, 24, c.m_Left, c.m_Top, c.m_Width, c.m_Height);
					break;
				default:
					in = CTool.isInRect(x + 12, y + 12, c.m_Left, c.m_Top, c.m_Width, c.m_Height);
					break;
			}
			if(in)
			{
				sprite.m_CollideIndex = c.m_Index;
				return c.m_Command;
			}
		}
		return null;
	}

	public CEvent getEvent(int id)
	{
		return (CEvent)m_EventTable.get(new Integer(id));
	}

	/**
	 * Moves the view to viewX, viewY by steps pixels a frame and holds it there; the script waits
	 * until it arrives.
	 */
	public void lockPosition(int viewX, int viewY, int steps)
	{
		m_lockX = viewX;
		m_lockY = viewY;
		m_lockStep = steps;
		m_CenterRole = null;
		m_lockToPostion = true;
		if(!m_lockMoving)
		{
			m_lockMoving = true;
			Instance.m_instance.m_GameApp.m_waitcount++;
		}
	}

	public void Process()
	{
		for(int i = 0;i < m_SpriteManager.size();i++)
			((CMySprite)m_SpriteManager.elementAt(i)).update();
		// Drawn in y order: sorted here, by insertion, as the order changes little per frame.
		for(int i = 1;i < m_SpriteManager.size();i++)
		{
			Object s = m_SpriteManager.elementAt(i);
			int j = i;
			while(j > 0 && ((CMySprite)m_SpriteManager.elementAt(j - 1)).m_cy > ((CMySprite)s).m_cy)
			{
				m_SpriteManager.setElementAt(m_SpriteManager.elementAt(j - 1), j);
				j--;
			}
			m_SpriteManager.setElementAt(s, j);
		}
		CMap map = m_Map;
		if(m_lockToPostion)
		{
			if(m_lockMoving)
			{
				setView(toward(map.m_ViewProtX, m_lockX), toward(map.m_ViewProtY, m_lockY));
				if(map.m_ViewProtX == m_lockX && map.m_ViewProtY == m_lockY)
				{
					m_lockMoving = false;
					Instance.m_instance.m_GameApp.m_waitcount--;
				}
			}
			else if(m_CenterRole != null)
				m_lockToPostion = false;
		}
		if(!m_lockToPostion && m_CenterRole != null)
		{
			int x = map.m_ViewProtX, y = map.m_ViewProtY;
			map.RectifyView(m_CenterRole.m_cx, m_CenterRole.m_cy);
			int tx = map.m_ViewProtX, ty = map.m_ViewProtY;
			map.m_ViewProtX = x;
			map.m_ViewProtY = y;
			setView(tx, ty);
		}
	}

	private int toward(int v, int target)
	{
		return v < target ? Math.min(v + m_lockStep, target) : Math.max(v - m_lockStep, target);
	}

	/** CMap.Process redraws one strip a call, so a jump of a tile or more redraws all. */
	private void setView(int x, int y)
	{
		boolean far = Math.abs(x - m_Map.m_ViewProtX) >= 24 || Math.abs(y - m_Map.m_ViewProtY) >= 24;
		m_Map.m_ViewProtX = x;
		m_Map.m_ViewProtY = y;
		if(far)
			m_Map.Reflush();
		else
			m_Map.Process();
	}

	public void paint(Graphics g)
	{
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		if(!m_ShowScene)
		{
			g.setColor(0);
			g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			return;
		}
		if(m_HideMapColor == -1)
			m_Map.Render(g);
		else
		{
			g.setColor(m_HideMapColor);
			g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		}
		for(int i = 0;i < m_SpriteManager.size();i++)
			((CMySprite)m_SpriteManager.elementAt(i)).Render(g, m_Map.m_ViewProtX, m_Map.m_ViewProtY);
	}
}
