#!/bin/sh
# Prints the "inet ... netmask ..." line of the wired network port.
ifconfig eth0 | grep 'inet '
