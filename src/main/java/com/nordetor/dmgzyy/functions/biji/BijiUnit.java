/*
 * Holds a unit's name and id as public fields, which can also be read and written through plain
 * getters and setters that add no checks.
 */
package com.nordetor.dmgzyy.functions.biji;

public class BijiUnit {
    public String unitName;
    public String unitId;

    public String getUnitName() {
        return unitName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitName(String name) {
        unitName = name;
    }

    public void setUnitId(String id) {
        unitId = id;
    }

}
