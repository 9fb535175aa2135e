package com.torsatec.lkinterface;

import com.torsatec.beans.ThemeItemInfo;

/**
 * Download progress: countInBit bytes of allSize are done; isFinish is true once, at the end.
 */
public interface ThemeProgressCallBack {

	void setCallBack(long countInBit, long allSize, boolean isFinish, ThemeItemInfo item);
}
