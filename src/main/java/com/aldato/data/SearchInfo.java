/*
 * Pairs an AMap search PoiItem with a boolean status flag that callers set and read; the flag
 * starts from the constructor argument.
 */
package com.aldato.data;

import com.amap.api.services.core.PoiItem;

/**
 * 查询结果信息
 *
 */
public class SearchInfo
{
	private PoiItem mPoi;
	private boolean mFlag = false;
	public SearchInfo(PoiItem pPoi,boolean pFlag)
	{
		mPoi = pPoi;
		mFlag = pFlag;
	}
	public void isData()
	{
		
	}
	public void setStatus(boolean pFlag)
	{
		mFlag = pFlag;
	}
	public boolean getStatus()
	{
		return mFlag;
	}
	public PoiItem getPoiItem()
	{
		return mPoi;
	}

}
