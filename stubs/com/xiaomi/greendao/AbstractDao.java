// Stand-in for greenDAO's DAO type as repackaged in the Xiaomi SDK, which no registry serves.
package com.xiaomi.greendao;

public abstract class AbstractDao<T, K> {
}
