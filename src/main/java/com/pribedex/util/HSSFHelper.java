package com.pribedex.util;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.util.Region;

/**
 * Writes string cells in UTF-16, so that Chinese text survives in the .xls file.
 */
public class HSSFHelper {

	public static void setCellValueZH(HSSFSheet sheet, int row, short col, String value) {
		setCellValueZH(sheet, row, col, value, null);
	}

	/** creates the row and the cell where missing; a null style keeps the cell's style */
	public static void setCellValueZH(HSSFSheet sheet, int row, short col, String value, HSSFCellStyle style) {
		HSSFRow hssfRow = sheet.getRow(row);
		if (hssfRow == null)
			hssfRow = sheet.createRow(row);
		HSSFCell cell = hssfRow.getCell(col);
		if (cell == null)
			cell = hssfRow.createCell(col);
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell.setCellValue(value);
		if (style != null)
			cell.setCellStyle(style);
	}

	/** merges the region and writes the value into its first cell */
	public static void fillMergedRegionZH(HSSFSheet sheet, Region region, String value, HSSFCellStyle style) {
		sheet.addMergedRegion(region);
		setCellValueZH(sheet, region.getRowFrom(), region.getColumnFrom(), value, style);
	}
}
