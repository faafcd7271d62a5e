package com.google.android.appfunctions.schema.common.v1.music;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** AppFunction for stopping music playback. */
@AppFunctionSchemaDefinition(name = "stopMusic", category = "music", version = 1)
public interface StopMusic {
  /** Stops the currently playing music. */
  Object stopMusic(AppFunctionContext appFunctionContext, Continuation continuation);
}
