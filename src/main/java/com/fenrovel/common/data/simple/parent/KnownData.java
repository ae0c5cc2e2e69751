/*
 * Maps a subclass's annotated fields to string property names, so that instances can be read and
 * written by name. The constructor scans the runtime class once for each class name. It stores
 * each DataField field in a static map under "ClassName.columnName". getProperty and putProperty
 * look up that map and pass the Field to DataUtil, while keySet scans the declared fields again on
 * every call. Both static maps are shared by every subclass and instance, so a class is registered
 * the first time any instance of it is built.
 */
package com.fenrovel.common.data.simple.parent;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;
import com.fenrovel.common.data.simple.util.DataUtil;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class KnownData implements SimpleData {

    /**
     * Keys are the class name followed by a dot; the value only marks that the class has been
     * scanned.
     */
    private final static Map initializedClasses = new ConcurrentHashMap();
    private final static Map fieldsByName = new ConcurrentHashMap();

    public KnownData() {
        Class thisClass = this.getClass();
        String localPrefix = thisClass.getName() + ".";

        // Only the first construction per class scans. If two first constructions run at once,
        // both may scan, writing the same keys and Field objects.
        if (initializedClasses.get(localPrefix) == null) {
            // getDeclaredFields covers only fields declared on the runtime class itself, so
            // annotated fields inherited from a superclass get no entry under this prefix.
            Field[] fields = thisClass.getDeclaredFields();
            for (Field field: fields) {
                DataField study = (DataField)field.getAnnotation(DataField.class);
                if (study != null) {
                    String name = study.columnName();
                    // An empty columnName falls back to the Java field name. For example, class
                    // a.B with field cityCode and columnName "city_code" gets key "a.B.city_code";
                    // with an empty columnName it gets "a.B.cityCode". If two fields share a name,
                    // the later put replaces the earlier Field.
                    if (name == null || name.length() == 0) {
                        name = field.getName();
                    }
                    fieldsByName.put(localPrefix + name, field);
                }
            }
        }
        initializedClasses.put(localPrefix, true);
    }

    public abstract DATA_NAME getDataName();

    public String getData_name() {
        DATA_NAME name = getDataName();
        // With no DATA_NAME, the fully qualified class name is used instead.
        return name != null ? name.name() : this.getClass().getName();
    }

    public int getData_version() {
        return 0;
    }

    public Object getProperty(String name) {
        Object retVal = null;
        // A name with no registered field returns null, the same as a field whose value is null.
        Field field = (Field)fieldsByName.get(this.getClass().getName() + "." + name);
        if (field != null) {
            retVal = DataUtil.getField(this, field);
        }
        return retVal;
    }

    public Set keySet() {
        // Builds a fresh set from the annotations on each call, so duplicate names collapse and
        // callers can change the set without touching the static registry.
        Set set = new HashSet();
        Class c = this.getClass();
        Field[] fields = c.getDeclaredFields();
        for (Field field: fields) {
            DataField study = (DataField)field.getAnnotation(DataField.class);
            if (study != null) {
                String name = study.columnName();
                if (name == null || name.length() == 0) {
                    name = field.getName();
                }
                set.add(name);
            }
        }
        return set;
    }

    public boolean putProperty(String name, Object value) {

        boolean retVal = false;
        // Returns false when no field is registered under this name; otherwise it returns the
        // result of DataUtil.setField.
        Field field = (Field)fieldsByName.get(this.getClass().getName() + "." + name);
        if (field != null) {
            retVal = DataUtil.setField(this, field, value);
        }
        return retVal;
    }

    /**
     * Does nothing here; the name always comes from getDataName.
     */
    public void setData(String name) {
    }
}
