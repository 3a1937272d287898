/*
 * Keeps an on-disk snapshot next to each filter history row. saveHistory first stores the row
 * through HistoryHelper, which may rewrite fhr.mSubCategoryId for category 14. It then removes
 * other cities' snapshot directories for the same category and subcategory. Finally it copies the
 * current city data, the category version list and the city's filter-version file into
 * history/<city>-<category>-<subcategory>, using the possibly rewritten subcategory. Readers later
 * rebuild a GJFilterVersion, or fill a Cityinfor, from that directory.
 */
package com.oblalor.android.history;

import android.content.Context;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.datamode.GJCity;
import com.oblalor.android.data.datamodel.GJCategroyVersion;
import com.oblalor.android.data.datamodel.GJFilterVersion;
import com.oblalor.android.data.db.Cityinfor;
import com.oblalor.android.data.db.DBManagerBasic;
import com.oblalor.android.lib.util.FileUtil;
import com.oblalor.android.lib.util.StreamUtil;
import com.oblalor.android.lib.util.Utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Vector;

public class HistoryManage {
	public static void saveHistory(Context context,FilterHistoryRecord fhr,String cityInofrId){
		 // Returns without doing anything when any argument is null.
		 if(context==null||fhr==null||cityInofrId==null){
		  return;
		 }
		HistoryHelper.getInstance().saveFilterHistoryRecord(context,fhr);
		deletHistoryFileDir(context,cityInofrId,fhr.mCategoryId,fhr.mSubCategoryId);
		saveGJFilterVersionAndCityInforToHistory(context,cityInofrId,fhr.mCategoryId,fhr.mSubCategoryId);		 
	 }
	public static void saveGJFilterVersionAndCityInforToHistory(Context context,String cityInofrId,int categoryId,String subcategoryID){
		// Any exception ends the copy silently, and files already written stay in place. For
		// example, a missing filter file leaves cityinfor and acategories_data without a filter.
		// For city "12", category 5 and subcategory "3", the directory is "12-5-3".
		try {
			//保存城市各地区数据
			InputStream is=StreamUtil.loadStreamFromFile(context.getDir("cityInfor", Context.MODE_PRIVATE).getAbsolutePath()+File.separator+cityInofrId+"_cityInfor_data");
			String dirPath=context.getDir("history", Context.MODE_PRIVATE).getAbsolutePath();
			String historyDirPath=dirPath+File.separator+cityInofrId+"-"+categoryId+"-"+subcategoryID;
			File f=new File(historyDirPath);
			if(!f.exists()){f.mkdirs();}
			StreamUtil.saveStreamToFile(is, historyDirPath+File.separator+"cityinfor");	
			
			//保存品类信息数据
			String cateGriesDirPath=context.getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath();
			String cateGriesFilePath=cateGriesDirPath+File.separator+"acategories_data";
			File cateGriesFile=new File(cateGriesFilePath);
			if(cateGriesFile.exists()){
				Vector<GJCategroyVersion> versionData=(Vector<GJCategroyVersion>) Utils.deserializeObject(cateGriesFilePath);
				Utils.saveObject(versionData, historyDirPath+File.separator+"acategories_data");
			}
			
			//保存筛选项数据
			String filterdirPath=context.getDir("filterVersion", Context.MODE_PRIVATE).getAbsolutePath();			
			String filterdirPath1 = filterdirPath+File.separator+cityInofrId;
			File f1=new File(filterdirPath1);
			if(!f1.exists()){f1.mkdirs();}
			// The source file is named "14" for category 14, and "<category>_<subcategory>"
			// otherwise, for example "5_3".
			File f2=new File(filterdirPath1+File.separator+categoryId+(categoryId==14? "" : ("_"+subcategoryID)));
			FileInputStream fis=new FileInputStream(f2);
			DataInputStream dis=new DataInputStream(fis);								
			StreamUtil.saveStreamToFile(dis, historyDirPath+File.separator+"filter");	
		} catch (Exception e) {
		}
	}
	/**
	 * Takes the subcategory as an int, so it finds a snapshot only when the saved subcategory
	 * string is that number written in decimal.
	 */
	public static GJFilterVersion getGJFilterVersionFromHistory(Context context,String cityInofrId,int categoryId,int subcategoryID){
		String dirPath=context.getDir("history", Context.MODE_PRIVATE).getAbsolutePath();
		String historyDirPath=dirPath+File.separator+cityInofrId+"-"+categoryId+"-"+subcategoryID;		
		File f=new File(historyDirPath);
		if(!f.exists()){f.mkdirs();}
		File f1=new File(historyDirPath+File.separator+"filter");
		return (GJFilterVersion) Utils.deserializeObject(f1.getAbsolutePath());
	}	
	/**
	 * Returns the Cityinfor from DBManagerBasic even when reading the snapshot fails, in which
	 * case it is left unchanged.
	 */
	public static Cityinfor getCityAllInforFromHistory(Context context,String cityInofrId,int categoryId, int subCategoryId){
		 Cityinfor cityinfor=DBManagerBasic.getCityInforById(context.getContentResolver(),cityInofrId);
		 readCityAllInforFromHistory(context,cityinfor,cityInofrId,categoryId,subCategoryId);
		 return cityinfor;
	}
	public static boolean readCityAllInforFromHistory(Context context,Cityinfor cityInfor,String cityInofrId,int categoryId, int subCategoryId){
		 boolean isSuccess=false;
		 String dirPath=context.getDir("history", Context.MODE_PRIVATE).getAbsolutePath();
		 String historyDirPath=dirPath+File.separator+cityInofrId+"-"+categoryId+"-"+subCategoryId;		 
		 File f=new File(historyDirPath);
		 if(!f.exists()){f.mkdirs();}
        try {
			InputStream is=StreamUtil.loadStreamFromFile(historyDirPath+File.separator+"cityinfor");
			GJCity cityVersion=GJCity.parseGJCity(is);
			// Only a parsed city with at least one district is copied in; otherwise the method
			// returns false.
			if(cityVersion!=null&&cityVersion.getDistrictVector().size()>0){
				cityInfor.cloneCityVersion(cityVersion);	
				isSuccess=true;
			}else{
				isSuccess=false;
			}			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return isSuccess;
	}
	 public synchronized static Vector getLastCategoriesList(Context context,String cityInofrId,int categoryId,int subCategoryId){
		 Vector vList=null;
		 if(DataCore.isContainsKey("last_category_versions")){
			 vList=(Vector) DataCore.get("last_category_versions", false);
		 }
		 return vList;
	 }
	 /**
	  * Deletes every entry whose name ends with "-<category>-<subcategory>" except the given city's
	  * entry.
	  */
	 public  static void deletHistoryFileDir(Context c,String cityInofrId,int categoryId, String subCategoryId){
		 String dirPath=c.getDir("history", Context.MODE_PRIVATE).getAbsolutePath();
		 File file=new File(dirPath);		 
		 // For city "12", category 5 and subcategory "3", "12-5-3" is kept and "7-5-3" is deleted,
		 // while "7-15-3" does not match.
		 for(File f:file.listFiles()){
			 String name=f.getName();
			 if(name.endsWith("-"+categoryId+"-"+subCategoryId)){
				 if(!name.equals(cityInofrId+"-"+categoryId+"-"+subCategoryId)){
					 FileUtil.deletE(f);
				 }
			 }
		 }		
	 }
}
