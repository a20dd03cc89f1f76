/*
 * Declares an empty class with no members or behaviour.
 */
package com.quasavan.yjc.dropdown

class AutoCompleteDrop
