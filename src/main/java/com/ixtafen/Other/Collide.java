/*
 * Plain data record for a rectangular area: its box, one of the three TYPE_ overlap rules, an
 * index and rows of command strings.
 */
package com.ixtafen.Other;

public class Collide {
    
    public final static byte TYPE_INCLUDE=0;//包含在方框内
    public final static byte TYPE_INTERSECT=1;//有相交区域
    public final static byte TYPE_CENTER=2;//中心点在方框内
    
    public short m_Left;
    public short m_Top;
    public short m_Width;
    public short m_Height;
    public byte m_Type;
    public byte m_Index;
    public String[][] m_Command;
    public boolean m_Cantrigger;
    
}
