// Stand-in for an image loader's task: the holder that shows its result.
package app.imagetask

interface ImageTask { val holder: Any? }
