// Stand-in for the host handed to listeners; AndroidX has no such type and nothing of it is called.
package androidx.fragment.app

interface FragmentHost
