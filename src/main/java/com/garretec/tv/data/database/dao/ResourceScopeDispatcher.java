/*
 * Function1 that picks one of two actions by classId. With 0, it inserts a captured
 * ResourceLibraryScopeEntity through a captured DAO using the connection it receives. With any
 * other value, it passes a captured String and Parameters, plus a ResponsePushBuilder, to
 * PushKt.a.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity;

import io.ktor.http.Parameters;
import io.ktor.server.http.PushKt;
import io.ktor.server.response.ResponsePushBuilder;

import kotlin.jvm.functions.Function1;

public final class ResourceScopeDispatcher implements Function1 {

    public final int classId;

    /**
     * Holds the DAO when classId is 0, otherwise a String.
     */
    public final Object first;

    /**
     * Holds the entity to insert when classId is 0, otherwise Parameters.
     */
    public final Object second;

    public ResourceScopeDispatcher(int i, Object obj, Object obj2) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Both captures are cast only inside the chosen branch, so types that do not match classId
        // surface as ClassCastException at call time, not at construction.
        switch (this.classId) {
            case 0:
                return ResourceLibraryScopeDao_Impl.insertScope((ResourceLibraryScopeDao_Impl) this.first, (ResourceLibraryScopeEntity) this.second, (SQLiteConnection) obj);
            default:
                return PushKt.a((String) this.first, (Parameters) this.second, (ResponsePushBuilder) obj);
        }
    }
}
