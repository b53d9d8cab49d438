/*
 * Offers date arithmetic, parsing and pt-BR formatting, plus mappings from payment phrases to day
 * counts and from status and enum codes to numbers. It also acts as a Glide encoder that writes a
 * GIF drawable's bytes to a file and as a factory that returns Signature instances. Other parts
 * turn a PhoneAuthCredential into a UserSelection and a Tink PrimitiveSet into
 * MonitoringKeysetInfo. Calendar arithmetic uses the default time zone and keeps the time of day.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import app.codec.DataSource;
import app.codec.Options;
import app.codec.ResourceEncoder;

import com.google.crypto.tink.KeyStatus;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.monitoring.MonitoringKeysetInfo;
import com.google.crypto.tink.subtle.EngineWrapper;
import app.auth.UserSelection;
import app.auth.ValidationException;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.PhoneAuthCredential;

public final class DateFormatter implements ResourceEncoder, EngineWrapper {
  public static final Companion Companion = new Companion(null);

  /** The companion object (it holds nothing); the marker argument is unused. */
  public static final class Companion {
    public Companion(Object marker) {
    }
  }

  public static DateFormatter INSTANCE = new DateFormatter();

  /**
   * Adds val+1 days to the current moment, so 0 gives tomorrow at the same clock time.
   */
  public static Date dateFromToday(int val) {
    Calendar c = Calendar.getInstance();
    c.setTime(new Date());
    c.add(Calendar.DATE, val+1);
    return c.getTime();
  }

  /**
   * Calendar.add carries across month and year ends; adding 3 days near a month's end lands in the
   * next month.
   */
  public static Date addDays(Date currentDate, int val) {
    Calendar c = Calendar.getInstance();
    c.setTime(currentDate);
    c.add(Calendar.DATE, val);
    return c.getTime();
  }

  public static String getWeekdayName(Date currentDate) {
    Calendar c = Calendar.getInstance();
    c.setTime(currentDate);
    return formatDate("EEEE", c.getTime());
  }

  /**
   * The casts require data to be a Resource wrapping a GifDrawable. A read-only view is written so
   * the drawable's own buffer position is not moved. False is returned only when writing fails.
   */
  @Override
  public boolean encode(Object data, File file, Options options) {
    GifDrawable drawable = (GifDrawable) ((Resource) data).get();
    try {
      ByteBufferUtil.toFile(drawable.getBuffer().asReadOnlyBuffer(), file);
    } catch (IOException e) {
      if (Log.isLoggable("GifEncoder", Log.WARN)) {
        Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
      }
      return false;
    }
    return true;
  }

  @Override
  public Object getInstance(String signatureAlgorithm, Provider provider)
      throws NoSuchAlgorithmException {
    return provider == null ? Signature.getInstance(signatureAlgorithm) : Signature.getInstance(signatureAlgorithm, provider);
  }

  /**
   * SOURCE marks the written bytes as the original GIF data rather than a transformed result.
   */
  @Override
  public DataSource getEncodeStrategy(Options options) { return DataSource.SOURCE; }

  /**
   * A non-empty temporary proof selects the phone-number path; otherwise session info and SMS code
   * are used, and each required string that is empty makes checkNotEmpty throw.
   */
  public static UserSelection mapToUserInput(PhoneAuthCredential info) {
    if (!TextUtils.isEmpty(info.temporaryProof)) {
      String phoneNumber = info.phoneNumber;
      String temporaryProof = info.temporaryProof;
      boolean autoCreate = info.autoCreate;
      UserSelection selection = new UserSelection();
      Preconditions.checkNotEmpty(phoneNumber);
      selection.phoneNumber = phoneNumber;
      Preconditions.checkNotEmpty(temporaryProof);
      selection.temporaryProof = temporaryProof;
      selection.autoCreate = autoCreate;
      return selection;
    }
    String sessionInfo = info.sessionInfo;
    String smsCode = info.smsCode;
    boolean autoCreate = info.autoCreate;
    UserSelection selection = new UserSelection();
    Preconditions.checkNotEmpty(sessionInfo);
    selection.sessionInfo = sessionInfo;
    Preconditions.checkNotEmpty(smsCode);
    selection.smsCode = smsCode;
    selection.autoCreate = autoCreate;
    return selection;
  }

  /**
   * Locale.ENGLISH makes day and month names parse in English. If the first parse fails, BRST or
   * BRT is replaced with GMT-03:00 and parsing is tried once more. Null is returned if both
   * attempts fail.
   */
  public static Date parseDate(String dateFormat, String dateStr) {
    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);

    Date date = null;
    try {
      date = sdf.parse(dateStr);
    } catch (ParseException e) {
      // Retry with the Brazilian time zone abbreviations replaced by their offset
      String replaceStr = null;
      if(dateStr.contains("BRST")){
        replaceStr = dateStr.replace("BRST", "GMT-03:00");
      } else if(dateStr.contains("BRT")){
        replaceStr = dateStr.replace("BRT", "GMT-03:00");
      }
      // With neither abbreviation present the retry uses the unchanged string and normally fails
      // again, leaving date null.
      dateStr = replaceStr == null ? dateStr : replaceStr;
      try {
        date = sdf.parse(dateStr);
      } catch (ParseException e1) {
        e1.printStackTrace();
      }
    }

    return date;
  }

  /**
   * Expects day/month/year digits. SimpleDateFormat is lenient by default, so out-of-range days
   * roll into later months. A parse failure returns null.
   */
  public static Date parseBrDate(String dateStr) {
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    Date date = null;
    try {
      date = sdf.parse(dateStr);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return date;
  }

  /**
   * Adds days+1, so 0 returns the following day at the same time.
   */
  public static Date addDaysInclusive(Date currentDate, int days) {
    Calendar c = Calendar.getInstance();
    c.setTime(currentDate);
    c.add(Calendar.DATE, days + 1);
    return c.getTime();
  }

  public static String formatDate(String dateFormat, Date date) {
    // A new formatter per call avoids sharing SimpleDateFormat state; pt-BR gives Portuguese day
    // and month names, for example for the EEEE used by getWeekdayName.
    return new SimpleDateFormat(dateFormat, new Locale("pt", "BR")).format(date);
  }

  public static String truncateToFive(String value) {
    // Keeps the first five characters, for example "14:30:00" becomes "14:30"; input shorter than
    // five characters throws StringIndexOutOfBoundsException.
    return value.substring(0,5);
  }

  public static int daysFromPhrase(String phrase) {
    // Months count as 30 days, so "em 12 meses" gives 360; an unmatched phrase returns 0 and null
    // throws before the switch.
    Objects.requireNonNull(phrase);
    switch (phrase) {
      case "em 45 dias": return 45;
      case "em 30 dias": return 30;
      case "em 20 dias": return 20;
      case "em 15 dias": return 15;
      case "em 10 dias": return 10;
      case "em 12 meses": return 360;
      case "em 11 meses": return 330;
      case "em 10 meses": return 300;
      case "em 9 meses": return 270;
      case "em 8 meses": return 240;
      case "em 7 meses": return 210;
      case "em 6 meses": return 180;
      case "em 5 meses": return 150;
      case "em 4 meses": return 120;
      case "em 3 meses": return 90;
      case "em 2 meses": return 60;
    }
    return 0;
  }

  public static void requireTrue(boolean condition) {
    if (!condition) {
      throw new ValidationException();
    }
  }

  /**
   * Returns the number of the given enum value; 1 stands for the unknown value and
   * the known values are offset by two.
   */
  public static int getEnumNumber(int ordinal) {
    // For example, ordinal 5 gives 3 and ordinal 0 gives -2.
    if (ordinal == 1) {
      throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
    return ordinal - 2;
  }

  /**
   * Codes 0..5 map to code+2 (3 gives 5); any other code gives 0.
   */
  public static int mapStatusCode(int code) {
    switch (code) {
      case 0: {
        return 2;
      }
      case 1: {
        return 3;
      }
      case 2: {
        return 4;
      }
      case 3: {
        return 5;
      }
      case 4: {
        return 6;
      }
      case 5: {
        return 7;
      }
      default: {
        return 0;
      }
    }
  }

  /**
   * Flattens every entry list in the map's iteration order into monitoring entries, then checks
   * that the primary key ID, when present, is among them. A missing primary key or an unknown
   * status ends in IllegalStateException.
   */
  public static MonitoringKeysetInfo buildKeyset(PrimitiveSet keysetData) {
    List keyList = new ArrayList();
    Iterator iter = keysetData.entries.values().iterator();

    while(iter.hasNext()) {
      Iterator entryIter = ((List)iter.next()).iterator();

      while(entryIter.hasNext()) {
        PrimitiveSet.Entry entryData = (PrimitiveSet.Entry)entryIter.next();
        KeyStatus status;
        // Subtracting 2 maps status 3 to ENABLED, 4 to DISABLED and 5 to DESTROYED; any other
        // value throws.
        switch(entryData.status - 2) {
          case 1:
            status = KeyStatus.ENABLED;
            break;
          case 2:
            status = KeyStatus.DISABLED;
            break;
          case 3:
            status = KeyStatus.DESTROYED;
            break;
          default:
            throw new IllegalStateException("Unknown key status");
        }

        keyList.add(new MonitoringKeysetInfo.Entry(status, entryData.keyId, entryData.key.getParameters()));
      }
    }
    // Null when there is no primary, which skips the membership check below.
    Integer primaryKeyId = keysetData.primary != null ? keysetData.primary.keyId : null;

    try {
      // The primary key, if any, must be one of the listed entries
      if (primaryKeyId != null) {
        int primary = primaryKeyId;
        boolean found = false;
        for (int i = 0; i < keyList.size(); i++) {
          if (((MonitoringKeysetInfo.Entry) keyList.get(i)).keyId == primary) {
            found = true;
            break;
          }
        }
        if (!found) {
          throw new GeneralSecurityException("primary key ID is not present in entries");
        }
      }
      return new MonitoringKeysetInfo(keysetData.keyFormat, (List)Collections.unmodifiableList(keyList),primaryKeyId);
    } catch (GeneralSecurityException e) {
        throw new IllegalStateException((Throwable)e);
    }
  }

  /** Same as formatDate(dateFormat, date). */
  public static String format(String dateFormat, Date date) {
    return formatDate(dateFormat, date);
  }

  /** Same as parseDate(dateFormat, dateStr). */
  public static Date parse(String dateFormat, String dateStr) {
    return parseDate(dateFormat, dateStr);
  }
}
