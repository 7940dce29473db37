/*
 * Plain data record for one task: text fields, a state byte, an id, a flag and a table of short
 * rows, plus constants for state values and row indexes.
 */
package com.ixtafen.Other;

public class CTask
{
	public final static byte STATE_NO = 0;
	public final static byte STATE_1 = 0;
	public final static byte STATE_2 = 1;
	public final static byte STATE_3 = 2;
	public final static byte STATE_4 = 3;
	
	public final static byte NPC_TASK_STATE = 2;
	public final static byte LENGTH = 3;
	public final static byte NPC_ID = 0;
	public final static byte SCENE_ID = 1;
	
	public String m_Depic;
	public String m_Intro;
	public String m_Award;
	public byte m_state;
	public short m_ID;
	public boolean m_IsMaster;
	public short[][] m_NpcInfo;
}
