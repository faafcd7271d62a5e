package com.google.android.appfunctions.schema.common.v1.email;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** Find one or more email accounts. */
@AppFunctionSchemaDefinition(
    category = "email",
    name = "findAccounts",
    version = 1)
public interface FindAccounts {
  /**
   * Finds one or more email accounts.
   * 
   * @param appFunctionContext The context of the AppFunction.
   * @param findAccountsParams The parameters to find accounts.
   */
  Object findAccounts(
      AppFunctionContext appFunctionContext,
      FindAccountsParams findAccountsParams,
      Continuation continuation);
}
