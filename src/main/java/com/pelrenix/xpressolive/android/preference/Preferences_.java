/*
 * Gives typed access to four string preferences kept in one private SharedPreferences file.
 * Readers call a key method such as index() to get a StringPrefField that reads the empty string
 * when the key is unset. Writers call edit() and then chain the editor's key methods, which act on
 * the same file. The reader and editor methods repeat the same key strings, so a key has to be
 * renamed in both places together.
 */
package com.pelrenix.xpressolive.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.googlecode.androidannotations.api.sharedpreferences.EditorHelper;
import com.googlecode.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import com.googlecode.androidannotations.api.sharedpreferences.StringPrefEditorField;
import com.googlecode.androidannotations.api.sharedpreferences.StringPrefField;

public final class Preferences_ extends SharedPreferencesHelper {
  public Preferences_(Context context) {
    // The file name depends on the Context's class, so an Activity context and the application
    // context open different files; e.g. class com.pkg.ui.Main in package com.pkg gives
    // ui.Main_Preferences.
    super(context.getSharedPreferences(getLocalClassName(context)+"_Preferences", Context.MODE_PRIVATE));
  }

  private static String getLocalClassName(Context context) {
    final String packageName = context.getPackageName();
    String className = context.getClass().getName();
    final int packageLen = packageName.length();
    // Keeps the full class name when the class is outside the package, equals the package name, or
    // only shares a prefix, as com.pkgx.Main does with com.pkg (the character after the prefix is
    // 'x', not '.').
    if (!className.startsWith(packageName) || className.length() <= packageLen || className.charAt(packageLen) != '.') {
        return className;
    }
    return className.substring(packageLen + 1);
  }

  public PreferencesEditor_ edit() {
    return new PreferencesEditor_(getSharedPreferences());
  }

  public StringPrefField indexMetaData() {
    // An unset key reads as the empty string, not null.
    return stringField("indexMetaData", "");
  }

  public StringPrefField index() {
    return stringField("index", "");
  }

  public StringPrefField pushToken() {
    return stringField("pushToken", "");
  }

  public StringPrefField mediaMetaData() {
    return stringField("mediaMetaData", "");
  }

  /**
   * The constructor is package-private, so code outside this package gets an editor from edit();
   * each field method returns an editor field typed to this class so puts can be chained.
   */
  public static final class PreferencesEditor_ extends EditorHelper<PreferencesEditor_> {
    PreferencesEditor_(SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public StringPrefEditorField<PreferencesEditor_> indexMetaData() {
      return stringField("indexMetaData");
    }

    public StringPrefEditorField<PreferencesEditor_> index() {
      return stringField("index");
    }

    public StringPrefEditorField<PreferencesEditor_> pushToken() {
      return stringField("pushToken");
    }

    public StringPrefEditorField<PreferencesEditor_> mediaMetaData() {
      return stringField("mediaMetaData");
    }
  }
}
