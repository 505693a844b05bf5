package dalravex.exocrengine;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the OCR engine's ID-card result. type 1 is the portrait side (name, sex, nation,
 * birth, address, cardnum), type 2 the emblem side (office, validdate "yyyyMMdd-yyyyMMdd").
 * decode reads the stand-in's result buffer format: UTF-8 lines "key=value"; the stand-in engine
 * never fills the buffer, so decode is only reached with a result a caller produced itself.
 */
public class EXIDCardResult implements Parcelable {
    /** Accept a preview result only after it was read the same way twice. */
    public static boolean DOUBLE_CHECK = false;

    public int type;
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String cardnum;
    public String office;
    public String validdate;
    public Bitmap stdCardIm;
    public Bitmap faceImage;
    public String viewType;
    public int[] rects;
    public int complete;

    public static EXIDCardResult decode(byte[] buffer, int length) {
        EXIDCardResult result = new EXIDCardResult();
        for (String line : new String(buffer, 0, length, StandardCharsets.UTF_8).split("\n")) {
            int eq = line.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq);
            String value = line.substring(eq + 1);
            switch (key) {
                case "type": result.type = Integer.parseInt(value); break;
                case "name": result.name = value; break;
                case "sex": result.sex = value; break;
                case "nation": result.nation = value; break;
                case "birth": result.birth = value; break;
                case "address": result.address = value; break;
                case "cardnum": result.cardnum = value; break;
                case "office": result.office = value; break;
                case "validdate": result.validdate = value; break;
                default: break;
            }
        }
        return result.type == 1 || result.type == 2 ? result : null;
    }

    public void SetViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setBitmap(Bitmap cardImage, Bitmap face) {
        this.stdCardIm = cardImage;
        this.faceImage = face;
    }

    public void setRects(int[] rects) {
        this.rects = rects;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(nation);
        dest.writeString(birth);
        dest.writeString(address);
        dest.writeString(cardnum);
        dest.writeString(office);
        dest.writeString(validdate);
    }
}
