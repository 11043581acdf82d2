/*
 * Names the five actions a translation row can carry, as button tags and in events.
 */
package com.bratenix.dictionarylibrary.controls;

/**
 * The actions offered on a translation row (TranslationRow, WordActionBar), kept in the buttons'
 * tags and carried by TranslationRow.ActionEvent.
 */
public enum WordAction
{
    Listen, Copy, Translate, Share, Detail
}
