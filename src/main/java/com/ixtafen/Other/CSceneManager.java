package com.ixtafen.Other;

import java.util.Vector;

/** Map stage: the current scene with its map, sprites, regions and events. */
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
	public boolean m_lockToPostion;
	public boolean m_ShowScene;
	public int m_HideMapColor;
	public short[][] m_monsterList;

	public CSceneManager()
	{
	}

	public void release()
	{
	}

	public void loadScene(int scene, int x, int y, int turn)
	{
	}

	public void createPlayer(String animeName, int height)
	{
	}

	public void cmdAddSprite(byte index, byte type, String name, byte state, byte speed, String aniName, String controlName, byte range, byte turn, int p, int x, int y)
	{
	}

	public CMySprite ByIndexGetRole(int index)
	{
		return null;
	}

	public void DeleteUnit(int index)
	{
	}

	public void updataNPCVec()
	{
	}

	public void ByIDDeleteCollide(byte id)
	{
	}

	public Object[] CheckEventRegion(CMySprite sprite, int x, int y)
	{
		return null;
	}

	public CEvent getEvent(int id)
	{
		return null;
	}

	public void lockPosition(int viewX, int viewY, int steps)
	{
	}
}
