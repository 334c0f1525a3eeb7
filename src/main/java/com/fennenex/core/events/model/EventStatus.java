package com.fennenex.core.events.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE) //Should not be stored in the bytecode
public @interface EventStatus {
    int NOT_STARTED = 0;
    int LIVE = 1;
    int FINISHED = 2;
}
