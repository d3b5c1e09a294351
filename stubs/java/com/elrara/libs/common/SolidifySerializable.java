// Stand-in for the maker's absent library com.elrara.libs: the marker its model classes implement
// so that they can be written out and read back with Java serialization.
package com.elrara.libs.common;

import java.io.Serializable;

public interface SolidifySerializable extends Serializable {
}
