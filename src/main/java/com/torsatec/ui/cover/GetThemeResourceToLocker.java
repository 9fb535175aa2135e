package com.torsatec.ui.cover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.security.update.FileUtils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParserFactory;

/**
 * The lock theme resources: the widget theme applied from a theme file (a zip holding
 * widgetcontrol.xml, xhdpi/<image> and fonts), and the launcher theme whose package, path,
 * drawable folder and colour the launcher hands over (static fields, stored in the prefs too).
 * With no theme applied every getter answers null or 0, the app's own look.
 */
public class GetThemeResourceToLocker {

	public static final String WIDGET_XML = "widgetcontrol.xml";

	/** Launcher theme: package, theme file, drawable folder and icon colour. */
	public static String packname;
	public static String themepath;
	public static String drawable_level;
	public static int colorInt;

	/** Stores the name and path of the theme file about to be applied (its widgetcontrol.xml root). */
	public static void getUnslocalthemeitem(Context context, String path) {
		Attributes info = readThemeInfo(path);
		if (info == null) {
			return;
		}
		ServiceConfigManager config = ServiceConfigManager.getInstanse(context);
		config.setWidgetThemePath(path);
		config.setWidgetThemeName(info.getValue("name"));
	}

	/**
	 * Unpacks the theme file into files/theme/<package>/ (package = the root's "package" attribute,
	 * else the file name) and stores that package as the applied widget theme.
	 */
	public static void copyWidgetThemeToCache(Context context, String path) throws IOException {
		Attributes info = readThemeInfo(path);
		if (info == null) {
			throw new IOException("not a theme file: " + path);
		}
		String pkg = info.getValue("package");
		if (pkg == null || pkg.length() == 0) {
			pkg = new File(path).getName().replaceAll("\\.[^.]*$", "");
		}
		File dir = new File(context.getFilesDir(), "theme/" + pkg);
		File themeRoot = new File(context.getFilesDir(), "theme");
		if (!dir.getCanonicalPath().startsWith(themeRoot.getCanonicalPath() + File.separator)) {
			throw new IOException("not a theme file: " + path);
		}
		deleteAll(dir);
		ZipFile zip = new ZipFile(path);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry e = entries.nextElement();
				File out = new File(dir, e.getName());
				if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					continue;
				}
				if (e.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				FileUtils.copyAndClose(zip.getInputStream(e), new FileOutputStream(out));
			}
		} finally {
			zip.close();
		}
		ServiceConfigManager.getInstanse(context).setWidgetThemePackage(pkg);
	}

	/** The launcher theme's icon colour, 0 when none was handed over. */
	public static int getIconColorNew(Context context) {
		if (colorInt != 0) {
			return colorInt;
		}
		return ServiceConfigManager.getInstanse(context).getVlockerColor();
	}

	/**
	 * The launcher theme's drawable of this name: from its theme file (entry
	 * <drawable_level>/<name>[.png|.jpg]), else from its installed package. Null without one.
	 */
	public static Drawable getLauncherDrawable(Context context, String name) {
		ServiceConfigManager config = ServiceConfigManager.getInstanse(context);
		String path = themepath != null ? themepath : config.getCurrentThemePath();
		String pkg = packname != null ? packname : config.getThemePackage();
		String level = drawable_level != null ? drawable_level : config.getDrawableLevel();
		if (level == null || level.length() == 0) {
			level = "xhdpi";
		}
		if (path != null && new File(path).isFile()) {
			try {
				ZipFile zip = new ZipFile(path);
				try {
					String[] names = { level + "/" + name, level + "/" + name + ".png", level + "/" + name + ".jpg" };
					for (String n : names) {
						ZipEntry e = zip.getEntry(n);
						if (e != null) {
							InputStream is = zip.getInputStream(e);
							Bitmap bm = BitmapFactory.decodeStream(is);
							is.close();
							if (bm != null) {
								return new BitmapDrawable(context.getResources(), bm);
							}
						}
					}
				} finally {
					zip.close();
				}
			} catch (IOException e) {
			}
		}
		if (pkg != null && pkg.length() > 0) {
			try {
				Resources res = context.getPackageManager().getResourcesForApplication(pkg);
				int id = res.getIdentifier(name, "drawable", pkg);
				if (id != 0) {
					return res.getDrawable(id);
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/** The attributes of widgetcontrol.xml's root element inside the theme file, null if it has none. */
	static Attributes readThemeInfo(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			ZipFile zip = new ZipFile(path);
			try {
				ZipEntry e = zip.getEntry(WIDGET_XML);
				if (e == null) {
					return null;
				}
				final AttributesImpl[] root = new AttributesImpl[1];
				InputStream is = zip.getInputStream(e);
				try {
					SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {
						@Override
						public void startElement(String uri, String localName, String qName, Attributes attributes) {
							if (root[0] == null) {
								root[0] = new AttributesImpl(attributes);
							}
						}
					});
				} finally {
					is.close();
				}
				return root[0];
			} finally {
				zip.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}
}
