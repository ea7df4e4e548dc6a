/*
 * Wraps a native point-of-interest record reached through a long handle and mirrors selected
 * fields of it in public Java fields. Constructors build the native record from ids, a name and
 * two points, parse one from JSON, or adopt an existing handle, while set() fills every mirrored
 * field in one call. Setters write the Java field and the native record together, but only while
 * the handle is nonzero. Getters fall back to null, 0, -1 or false when it is zero. release()
 * clears the handle before freeing it, and finalize() calls release() if the handle is still set.
 */
package com.ellaza.mapdal;

import android.graphics.Point;

import java.util.Arrays;

public class PoiItem extends BaseItem{
    /**
     * Native handle; 0 means none was created or it has been released, and most methods check it
     * before touching native code.
     */
    protected long mHandle = 0;
    /**
     * Kept as an array so addBrandId can append; the id-taking constructor stores a one-element
     * array.
     */
    public int[] brandId;
    public String name = null;
    public String address = null;
    public Point position = null;
    public Point entryPoint = null;
    public String phoneNum = null;
    public int distance = 0;
    public String typeName = null;
    public PoiItem[] subPoiItems;
    public String shortNameAsSubPoi;
    public PoiItemBorder[] poiItemBorders;
    public int[] typeId;
    public int detourDistance;
    public int detourTime;
    public int distanceIncrease;
    public int timeIncrease;
    public int enrouteDistanceToCar;
    public PoiItemRoadLine[] poiItemRoadLines;

    private static final String TAG = "[PoiItem]";
    /**
     * Prepended to keys by the string and int value accessors; getDoubleValue passes its key
     * without it.
     */
    private static final String KEY_PREFIX = "";

    /**
     * Leaves mHandle at 0, so the guarded setters do nothing and the guarded getters return their
     * fallbacks.
     */
    public PoiItem() {
    }

  /**
   * @param typeId poi类型
   * @param brandId poi品牌id
   * @param name poi名称
   * @param position poi地点
   * @param entryPoint poi入口
  */
    public PoiItem(int typeId, int brandId, String name,
            Point position, Point entryPoint) {
        // The Java type is set to 1 here, but the caller-supplied type is not stored; it goes only
        // into typeId and nativeCreate.
        this.type = 1;
        int[] brandIdArr =new int[1];
        brandIdArr[0] = brandId;
        this.brandId =brandIdArr;
        int[] typeIdArr =new int[1];
        typeIdArr[0] = typeId;
        this.typeId =typeIdArr;
        this.name = name;
        // Points are copied so later changes to the caller's objects don't reach this item; a null
        // point throws here, before any native record exists.
        this.position = new Point(position);
        this.entryPoint = new Point(entryPoint);

        // The native side takes plain ints, so the single type and brand ids are passed directly
        // rather than as the arrays built above.
        mHandle = nativeCreate(this.type, typeId, brandId, name,
                position.x, position.y, entryPoint.x, entryPoint.y);
    }

  /**
   * @param name poi名称
   * @param position poi地点
   * @param entryPoint poi入口
  */
    public PoiItem(String name, Point position, Point entryPoint) {
        // type, brandId and typeId keep their defaults on the Java side, so the id arrays stay
        // null until addTypeId or addBrandId runs.
        this.name = name;
        this.position = new Point(position);
        this.entryPoint = new Point(entryPoint);

        // Creates the native record with type 0, poi type 0 and brand -1, which differs from the
        // Java fields left at their defaults.
        mHandle = nativeCreate(0, 0, -1, name, position.x,
                position.y, entryPoint.x, entryPoint.y);
    }

    /**
     * Adopts the handle as is; the mirrored fields stay at their defaults unless set() is called.
     */
    protected PoiItem(long handle) {
        this.mHandle = handle;
    }

    public PoiItem(String json) {
        // The native parser receives this object along with the JSON.
        this.mHandle = nativeAllocWithJson(this, json);

        // Assigned after the native call, so any type value stored during parsing is overwritten
        // with 1.
        this.type = 1;
    }

    /**
     * Only the Java mirror is updated; the native record is not written. Arrays are stored by
     * reference, and coordinates are wrapped in new Points.
     */
    protected void set(int type,
            int[] _brandId,
            int[] _typeId,
            String _name,
            String _address,
            String _phoneNum,
            String _typeName,
            int _distance,
            int x, int y,
            int entryx, int entryy,
            PoiItem[] subPoiItems,
            String shortNameAsSubPoi,
            PoiItemBorder[] poiItemBorders,
            int detourDistance,
            int detourTime,
            int distanceIncrease,
            int timeIncrease,
            int enrouteDistanceToCar,
            PoiItemRoadLine[] poiItemRoadLines
            ) {
        this.type = type;
        this.brandId = _brandId;
        this.typeId = _typeId;
        this.name = _name;
        this.address = _address;
        this.phoneNum = _phoneNum;
        this.typeName = _typeName;
        this.distance = _distance;
        this.position = new Point(x, y);
        this.entryPoint = new Point(entryx, entryy);
        this.subPoiItems =subPoiItems;
        this.shortNameAsSubPoi =shortNameAsSubPoi;
        this.poiItemBorders =poiItemBorders;
        this.detourDistance =detourDistance;
        this.detourTime =detourTime;
        this.distanceIncrease =distanceIncrease;
        this.timeIncrease =timeIncrease;
        this.enrouteDistanceToCar =enrouteDistanceToCar;
        this.poiItemRoadLines =poiItemRoadLines;
    }

    public void release() {
        // Locking keeps two concurrent callers from both reading the same nonzero handle and
        // freeing it twice.
        synchronized (this) {
            long handle = this.mHandle;
            // Cleared before the native free so guarded methods stop using the handle; a second
            // call passes 0 to nativeRelease.
            this.mHandle = 0;
            nativeRelease(handle);
        }
    }

    public PoiFavorite toPoiFavorite() {
        // Copies only the name, address, phone, type name and both points; throws if position or
        // entryPoint is null, as after the handle-only constructor.
        return new PoiFavorite(0, position.x, position.y,
                entryPoint.x, entryPoint.y, 0L, 0,
                name, address, phoneNum, null, typeName);
    }

    public long getHandle() {
        return mHandle;
    }

    public String toJson() {
        // Returns null instead of serialising when there is no native record.
        return (mHandle != 0) ? nativeToJson(mHandle) : null;
    }

    public void setName(String name) {
        // With no handle the Java field is left unchanged too, so the mirror and the native record
        // stay consistent.
        if (mHandle != 0) {
            this.name = name;
            nativeSetName(mHandle, name);
        }
    }

    public void setAddress(String address) {
        if (mHandle != 0) {
            this.address = address;
            nativeSetAddress(mHandle, address);
        }
    }

    /**
     * Updates only the native record; no Java field holds this id, and getPoiItemTypeId returns -1
     * without a handle.
     */
    public void setPoiItemTypeId(int typeIocnId) {
        if (mHandle != 0) {
            nativeSetTypeIconId(this.mHandle, typeIocnId);
        }
    }

    public int getPoiItemTypeId() {
        if (mHandle != 0) {
            return nativeGetTypeIconId(this.mHandle);
        }
        return -1;
    }

    public void setEntryPoint(Point entryPoint) {
        if (this.mHandle != 0) {
            // A copy is stored, while the caller's coordinates are what the native side receives.
            this.entryPoint = new Point(entryPoint);
            nativeSetEntryPoint(this.mHandle, entryPoint.x, entryPoint.y);
        }
    }

    public void setTypeName(String typeName) {
        if (this.mHandle != 0) {
            this.typeName = typeName;
            nativeSetTypeName(this.mHandle, typeName);
        }
    }

    /**
     * Grows the array by one on each call, for example {5} plus 7 gives {5, 7}; duplicates are
     * appended as they come.
     */
    public void addTypeId(int typeId) {
        if (this.mHandle != 0) {
            if(this.typeId !=null) {
                int[] tmpTypeId = new int[this.typeId.length + 1];
                System.arraycopy(this.typeId, 0, tmpTypeId, 0, this.typeId.length);
                tmpTypeId[this.typeId.length] = typeId;
                this.typeId = tmpTypeId;
            }else{
                int[] tmpTypeId = new int[1];
                tmpTypeId[0] = typeId;
                this.typeId = tmpTypeId;
            }
            nativeAddTypeId(this.mHandle, typeId);
        }
    }

    /**
     * Same append scheme as addTypeId, applied to the brand ids and mirrored to the native record.
     */
    public void addBrandId(int brandId) {
        if (this.mHandle != 0) {
            if(this.brandId !=null) {
                int[] tmpBrandId = new int[this.brandId.length + 1];
                System.arraycopy(this.brandId, 0, tmpBrandId, 0, this.brandId.length);
                tmpBrandId[this.brandId.length] = brandId;
                this.brandId = tmpBrandId;
            }else{
                int[] tmpBrandId = new int[1];
                tmpBrandId[0] =brandId;
                this.brandId = tmpBrandId;
            }
            nativeAddBrandId(this.mHandle, brandId);
        }
    }

    public void setStringValue(String key, String value) {
        // Does nothing without a handle, so a value set before a native record exists is lost.
        if (mHandle != 0) {
            nativeSetStringValue(mHandle, KEY_PREFIX + key, value);
        }
    }

    public String getStringValue(String key) {
        String value = null;
        if (mHandle != 0) {
            value = nativeGetStringValue(mHandle, KEY_PREFIX + key);
        }
        return value;
    }

    public void setIntValue(String key, int value) {
        if (mHandle != 0) {
            nativeSetIntValue(mHandle, KEY_PREFIX + key, value);
        }
    }

    /**
     * A missing handle yields 0, the same as a stored 0, so callers cannot tell the two apart.
     */
    public int getIntValue(String key) {
        int value = 0;
        if (mHandle != 0) {
            value = nativeGetIntValue(mHandle, KEY_PREFIX + key);
        }
        return value;
    }

    public double getDoubleValue(String key) {
        double value = 0;
        if (mHandle != 0) {
            // Unlike the string and int getters, the key is sent without KEY_PREFIX.
            value = nativeGetDoubleValue(mHandle, key);
        }
        return value;
    }

    public boolean weakEquals(PoiItem other) {
        // Compares only name and position; throws if this item's name or position is null, while a
        // null in the other item just gives false.
        return other!= null && name.equals(other.name) && position.equals(other.position);
    }

    @Override
    public String toString() {
        return "PoiItem{" +
                "mHandle=" + mHandle +
                ", typeId=" + Arrays.toString(typeId) +
                ", brandId=" + Arrays.toString(brandId) +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", position=" + position +
                ", entryPoint=" + entryPoint +
                ", phoneNum='" + phoneNum + '\'' +
                ", distance=" + distance +
                ", typeName='" + typeName + '\'' +
                ", subPoiItems=" + Arrays.toString(subPoiItems) +
                ", shortNameAsSubPoi='" + shortNameAsSubPoi + '\'' +
                ", poiItemBorders=" + Arrays.toString(poiItemBorders) +
                ", detourDistance=" + detourDistance +
                ", detourTime=" + detourTime +
                ", distanceIncrease=" + distanceIncrease +
                ", timeIncrease=" + timeIncrease +
                ", enrouteDistanceToCar=" + enrouteDistanceToCar +
                ", poiItemRoadLines=" + Arrays.toString(poiItemRoadLines) +
                '}';
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases only a handle that is still nonzero, so an explicit release() earlier leaves
        // nothing for this step to free.
        super.finalize();

        if (mHandle != 0) {
            release();
        }
    }
    //返回值为true表示 父邮编(地级市)，如：北京，厦门
    public boolean isKindOfRegion(){
        // Returns false when no native record exists, as well as when the native check fails.
        if (mHandle != 0) {
            return nativeIsKindOfRegion(this.mHandle);
        }
        return false;
    }
    /**
     * The native methods are static and take the handle explicitly, so every wrapper must pass
     * mHandle itself.
     */
    private static native void nativeAddBrandId(long handle, int brandId);
    private static native void nativeAddTypeId(long handle, int typeId);
    private static native long nativeAllocWithJson(PoiItem poiItem, String json);
    private static native long nativeCreate(int type, int poiType, int brandId, String name, int x, int y, int entryX,
            int entryY);
    private static native double nativeGetDoubleValue(long handle, String key);
    private static native int nativeGetIntValue(long handle, String key);
    private static native String nativeGetStringValue(long handle, String key);
    private static native int nativeGetTypeIconId(long handle);
    private static native boolean nativeIsKindOfRegion(long handle);
    private static native void nativeRelease(long handle);
    private static native void nativeSetAddress(long handle, String address);
    private static native void nativeSetEntryPoint(long handle, int x, int y);
    private static native void nativeSetIntValue(long handle, String key, int value);
    private static native void nativeSetName(long handle, String name);
    private static native void nativeSetStringValue(long handle, String key, String value);
    private static native void nativeSetTypeIconId(long handle, int typeIocnId);
    private static native void nativeSetTypeName(long handle, String typeName);
    private static native String nativeToJson(long handle);
}
