// Stand-in for the ICG engine's drawing constants (com.icg.framework.GraphicsConst): the anchor bits.
package com.icg.framework;

/**
 * Anchors are one horizontal bit or'ed with one vertical bit, e.g. HCENTER | VCENTER = 65552
 * centres an image on the point, LEFT | BOTTOM = 1048577 hangs it above and right of the point.
 */
public interface GraphicsConst
{
	int LEFT = 0x1;
	int HCENTER = 0x10;
	int RIGHT = 0x100;
	int TOP = 0x1000;
	int VCENTER = 0x10000;
	int BOTTOM = 0x100000;
}
