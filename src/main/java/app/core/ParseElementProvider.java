/*
 * A parse step that already has its ParseElement form; ParseStepAdapter.wrap returns that element
 * instead of building an adapter.
 */
package app.core;

interface ParseElementProvider {
    ParseElement getParseElement();
}
