// Plain stand-in for DBFlow 4's BaseModel: an empty base class for table models.
package com.raizlabs.android.dbflow.structure;

public class BaseModel {
}
