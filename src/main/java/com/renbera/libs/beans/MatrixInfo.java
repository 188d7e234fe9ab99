/*
 * Holds three integers x, y and z parsed from a delimited string; an instance with all three zero
 * counts as empty.
 */
package com.renbera.libs.beans;

import java.io.Serializable;

public class MatrixInfo implements Serializable
{

	public int x;

	public int y;

	public int z;

	// 去掉首尾字符后按 | 分割出 x、y、z
	public static MatrixInfo getMatrixInfo(String str)
	{
		MatrixInfo matrixInfo = new MatrixInfo();

		// For example "(4|5|6)" becomes "4|5|6" and splits into x=4, y=5, z=6. The pipe is escaped
		// because split takes a regex. Fewer than three parts throws.
		str = str.substring(1, str.length() - 1);
		String arr[] = str.split("\\|");
		matrixInfo.x = Integer.valueOf(arr[0]);
		matrixInfo.y = Integer.valueOf(arr[1]);
		matrixInfo.z = Integer.valueOf(arr[2]);

		return matrixInfo;
	}

	public static boolean isNull(MatrixInfo matrixInfo)
	{
		if (matrixInfo.x == 0 && matrixInfo.y == 0 && matrixInfo.z == 0)
		{
			return true;
		} else
		{
			return false;
		}
	}
}
